/*
 * Home index page. When its view is created, it requests the home template through ApiCacheManager
 * with HomeDataCallback instances. fillTagBar and fillShowcase build the horizontal tag bar and
 * swap a ShowcaseFragment into the list container. A showcase list that arrives while the child
 * fragment manager has saved its state is parked in pendingList and committed from onResume. The
 * binding exists between onCreateView and onDestroyView, and both fill methods return early while
 * it is null.
 */
package cn.com.garrivia.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.HomePageBean;
import cn.com.garrivia.bean.component.TagBarBean;
import cn.com.garrivia.bean.TagsBarData;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.constant.Const;
import cn.com.garrivia.databinding.FragmentIndexBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.network.ApiEndpoints;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Home index Fragment.
 * Responsibilities: load the tag bar and the showcase list.
 */
public final class FeaturedFragment extends Fragment {

    /** Listener: receives search hint changes. */
    public
    interface SearchHintListener {
        void onSearchHintChanged(@NonNull String hint);
    }

    public
    static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    public final Gson gson = new Gson();
    public FragmentIndexBinding binding;
/** List held back while the child fragment manager's state is saved; committed in onResume. */
    public ArrayList pendingList = null;

    /** Fill the "tag group" into the horizontal bar, one clickable tag per item. */
    public
    void fillTagBar(TagBarBean tagBarBean) {
        if (tagBarBean == null) {
            return;
        }
        FragmentIndexBinding b = this.binding;
        if (b == null) {
            return;
        }

        // Old tags are removed before the empty check, so a null or empty tag list clears the bar
        // and hides its scroll container.
        b.llTagGroup.removeAllViews();
        List<TagsBarData> tags = tagBarBean.getList();
        if (tags == null || tags.isEmpty()) {
            b.hsvTagGroup.setVisibility(View.GONE);
            return;
        }
        b.hsvTagGroup.setVisibility(View.VISIBLE);

        // Every tag gets the same left margin and only the last one also gets a right margin, so
        // gaps between tags are not doubled and the row still ends with a margin.
        final int padding8 = DisplayUtil.dp2px(5);
        for (int i = 0; i < tags.size(); i++) {
            TagsBarData item = tags.get(i);
            TextView tv = new TextView(requireActivity());
            LinearLayoutCompat.LayoutParams lp;

            lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == tags.size() - 1) {
                lp.setMargins(padding8, 0, padding8, 0);
            } else {
                lp.setMargins(padding8, 0, 0, 0);
            }
            tv.setPadding(DisplayUtil.dp2px(10), DisplayUtil.dp2px(2), DisplayUtil.dp2px(10), DisplayUtil.dp2px(2));
            tv.setBackgroundResource(AppResources.drawable.search_tag_background);
            tv.setText(item.getTag());
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new TagClickListener(this, item));

            b.llTagGroup.addView(tv);
        }
    }

    /** Push the list into {@link ShowcaseFragment}, deferring the commit while the state is saved. */
    public
    void fillShowcase(ArrayList list) {
        if (list == null) {
            return;
        }
        FragmentIndexBinding b = this.binding;
        // The fragment must be attached with a live view and activity, since the child fragment
        // manager is used below.
        if (b == null || !this.isAdded() || this.getActivity() == null) {
            return;
        }

        boolean commitDeferred = false;
        // Any failure while reading the saved-state flag is swallowed and treated as not saved, so
        // the commit goes ahead.
        try {
            commitDeferred = this.getChildFragmentManager().isStateSaved();
        } catch (Throwable ignored) {
        }
        if (commitDeferred) {
            // A copy is kept so later changes to the caller's list do not reach the deferred
            // commit, and a newer deferred list overwrites an older one.
            this.pendingList = new ArrayList<>(list);
            Log.w("Sticker_Tag", "fillShowcase deferred(stateSaved) size=" + list.size());
            return;
        }

        Fragment fg = ShowcaseFragment.newInstance(list);
        FragmentManager fm = this.getChildFragmentManager();
        // replace drops any earlier ShowcaseFragment in the container, and commitAllowingStateLoss
        // lets the transaction run even if state becomes saved between the check and the commit.
        fm.beginTransaction().replace(AppResources.id.fragment_showcase, fg).commitAllowingStateLoss();
    }

    /* ---------------- Fragment lifecycle ---------------- */

    @Nullable
    @Override
    public
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentIndexBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public
    void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public
    void onResume() {
        super.onResume();
        if (this.pendingList != null) {
// Commit the cached list.
            ArrayList l = this.pendingList;
            // The field is cleared before fillShowcase runs, so if state is still saved,
            // fillShowcase can park the list again without losing it.
            this.pendingList = null;
            this.fillShowcase(l);
        }
    }

    @Override
    public
    void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String url = ApiEndpoints.HOME_TEMPLATE_URL;
        // The home template is requested by POST with the home cache expiry constant, and separate
        // HomeDataCallback instances fill both callback slots.
        ApiCacheManager.loadCommonResult(requireContext(), url, "POST", "home",
                Const.API_CACHE_HOME_TEMPLATE_EXPIRE_MS,
                HomePageBean.class, new HomeDataCallback(this), new HomeDataCallback(this));
    }
}
