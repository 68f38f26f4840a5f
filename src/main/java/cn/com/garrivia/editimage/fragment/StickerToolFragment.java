/*
 * Runs the sticker tool: once its view exists, it asks the sticker host for sticker groups and
 * builds one pager page and title per group. A bitmap picked from those pages becomes a Sticker
 * added to the activity's main image layout. Confirm and cancel both return to the main screen.
 * Entering and leaving switch the activity's mode, banner and bottom gallery height.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.editimage.adapter.FixedFragmentPagerAdapter;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.databinding.FragmentStickerToolBinding;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.host.StickerSelectionListener;
import cn.com.garrivia.stickerview.Sticker;

import java.util.ArrayList;
import java.util.List;

public class StickerToolFragment extends BaseEditFragment implements View.OnClickListener, StickerSelectionListener {
    public static StickerToolFragment newInstance() {
        return new StickerToolFragment();
    }

    @Nullable
    public FragmentStickerToolBinding binding;
    /**
     * Holds the page fragments in the same order as the titles built in setupStickerPages.
     */
    public final ArrayList<Fragment> stickerFragments = new ArrayList<>();

    @Override
    public void applyImage() {
        backToMain();
    }

    @Override
    public void backToMain() {
        // When activity is null and the fragment is attached, ensureEditActivity is tried, and the
        // field is checked again afterwards. An IllegalStateException from it ends the call
        // quietly.
        if (activity == null) {
            if (!isAdded()) return;
            try {
                ensureEditActivity();
                if (activity == null) return;
            } catch (IllegalStateException e) {
                return;
            }
        }
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        // A RuntimeException from the banner flip is swallowed, so the bottom gallery is still
        // shortened.
        try {
            if (activity.bannerFlipper != null) {
                activity.bannerFlipper.showPrevious();
            }
        } catch (RuntimeException ignored) {
        }
        shortBottomGallery();
    }

    public final void setupStickerPages(@Nullable List<StickerGroupData> groups) {
        // The group loader calls back through here, so the guard drops results that arrive when
        // the fragment is detached or its view is gone.
        if (!isAdded() || binding == null || groups == null) return;
        // The list is cleared before rebuilding, so repeated loads replace the pages instead of
        // adding to them.
        stickerFragments.clear();
        String[] titles = new String[groups.size()];
        for (int index = 0; index < groups.size(); index++) {
            StickerGroupData group = groups.get(index);
            titles[index] = group.getName();
            stickerFragments.add(StickerFragment.newInstance(group));
        }
        // Pages use the child fragment manager, so they are tied to this fragment's lifecycle.
        FixedFragmentPagerAdapter pagerAdapter = new FixedFragmentPagerAdapter(
                getChildFragmentManager(), stickerFragments, titles);
        binding.stickerViewPager.setAdapter(pagerAdapter);
        binding.stickerPagerIndicator.setViewPager(binding.stickerViewPager);
    }

    @Override
    public void onClick(View view) {
        if (binding == null) return;
        if (view == binding.ivCancelSticker) {
            backToMain();
        } else if (view == binding.ivConfirmSticker) {
            applyImage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentStickerToolBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // The adapter is detached before binding is set to null, so the pager drops its page
            // fragments along with this view.
            binding.stickerViewPager.setAdapter(null);
        }
        stickerFragments.clear();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        // Uses the same activity recovery as backToMain before switching the screen.
        if (activity == null) {
            if (!isAdded()) return;
            try {
                ensureEditActivity();
                if (activity == null) return;
            } catch (IllegalStateException e) {
                return;
            }
        }
        activity.setFragmentMode(1);
        try {
            if (activity.bannerFlipper != null) {
                activity.bannerFlipper.showNext();
            }
        } catch (RuntimeException ignored) {
        }
        highBottomGallery();
    }

    @Override
    public void onStickerSelected(@NonNull Bitmap bitmap, @Nullable String imageUrl, @Nullable StickerGroupData group,
                                  @Nullable Long pasterId) {
        // A recycled bitmap is skipped because a sticker could not draw it.
        if (activity == null || bitmap.isRecycled()) return;
        Sticker sticker = new Sticker(activity, bitmap, 1);
        sticker.getProperties().setSourceUrl(imageUrl);
        // Only a positive id is stored on the sticker; null or non-positive ids leave that
        // property unset.
        if (pasterId != null && pasterId > 0) {
            sticker.getProperties().setPasterId(pasterId);
        }
        activity.mainImageLayout.addSticker(sticker, false, 1.0f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivCancelSticker.setOnClickListener(this);
        binding.ivConfirmSticker.setOnClickListener(this);
        // Errors from the loader are ignored, so on failure the pager simply stays empty.
        EditImageModule.requireStickerHost().loadStickerGroups(
                ensureEditActivity().getStickerGroupActivity(),
                groups -> setupStickerPages(groups),
                errorMessage -> {
                });
    }

    @Override
    public void onTextSelected(@NonNull String fontName) {
    }
}
