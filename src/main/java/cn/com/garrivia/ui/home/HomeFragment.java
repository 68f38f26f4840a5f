/*
 * Home tab container that pages between a FeaturedFragment and a CategoryFragment in a ViewPager
 * with an indicator, titled from the fragments_titles array. Search hints reported through
 * SearchHintListener are shown in the top search box. The binding is set in onCreateView and
 * cleared in onDestroyView, and hint updates are ignored while it is null.
 */
package cn.com.garrivia.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.FragmentHomeBinding;
import cn.com.garrivia.editimage.adapter.FixedFragmentPagerAdapter;
import cn.com.garrivia.ui.category.CategoryFragment;

import listeners.SearchClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * Home tab container.
 * Responsibility: host the home and category subpages, and show search-hint changes reported by the home subpage in the search box at the top.
 */
public final class HomeFragment extends Fragment implements FeaturedFragment.SearchHintListener {

    public FragmentHomeBinding binding;

    @Nullable
    @Override
    public
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public
    void onDestroyView() {
        FragmentHomeBinding b = this.binding;
        if (b != null) {
            // The pager adapter is detached before the binding is cleared, so the pager no longer
            // references it once the view is gone.
            b.vpViewpager.setAdapter(null);
        }
        this.binding = null;
        super.onDestroyView();
    }

    /** The home subpage reports an updated search hint. */
    @Override
    public
    void onSearchHintChanged(@NonNull String hint) {
        FragmentHomeBinding b = this.binding;
        if (b != null) {
            b.tvSearchHint.setText(hint);
        }
    }

    @Override
    public
    void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentHomeBinding b = this.binding;
        if (b == null) {
            return;
        }

        // Two subpages: index content and category content.
        FragmentManager fm = this.getChildFragmentManager();
        // Fresh child fragments are built on each view creation, and the adapter is given the
        // child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        List<Fragment> fragmentList = Arrays.asList(FeaturedFragment.newInstance(), new CategoryFragment());
        String[] fragmentsTitles = this.getResources().getStringArray(AppResources.array.fragments_titles);
        FixedFragmentPagerAdapter adapter = new FixedFragmentPagerAdapter(fm, fragmentList, fragmentsTitles);

        b.vpViewpager.setAdapter(adapter);
        b.vpIndicator.setViewPager(b.vpViewpager);

        // Search box click handling.
        b.llHomeSearch.setOnClickListener(
                new SearchClickListener(1, this, b));
    }
}
