/*
 * Edits two beauty values on one target at a time: the host's active frame when useFrameBeauty is
 * set, otherwise a sticker, falling back to the main image's sticker. selectTarget reads the
 * target's current values into the original, applied and pending fields and moves the sliders.
 * scheduleApply delays previews, and updateBeautyOption writes the pending values to the target.
 * Frame previews are remembered per frame so restoreTarget can put back every frame touched, while
 * a sticker is restored from originalSmooth and originalWhiteSkin. A focus change restores the old
 * target first; a frame change does not, and the earlier frame's preview stays until cancel.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.FragmentEditImageBeautyBinding;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

/**
 * Beauty tool: smoothing (0..500) and whitening (0..10) of the active sticker, or the main image
 * when none is active; on a frame host, of the active frame unless a sticker is active. Slider
 * changes preview after a short delay; cancel restores the values the tool started from.
 */
public class BeautyFragment extends BaseEditFragment implements View.OnClickListener {
    private static final int HIGHLIGHT_COLOR = Color.rgb(235, 195, 67);

    public FragmentEditImageBeautyBinding binding;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final FragmentRefreshTask applyTask = new FragmentRefreshTask(1, this);
    /** Frame index to the previewed values, smooth in the upper 16 bits, white skin in the lower. */
    public final SparseIntArray frameBeautyCache = new SparseIntArray();
    /** Frame index to the values the frame had before this session, packed the same way. */
    public final SparseIntArray frameBeautyOriginals = new SparseIntArray();
    public boolean useFrameBeauty;
    public Sticker targetSticker;
    public int beautySmooth;
    public int beautyWhiteSkin;
    /**
     * appliedSmooth and appliedWhiteSkin hold the last values written to the target, and
     * beautySmooth and beautyWhiteSkin hold the pending slider values.
     */
    public int appliedSmooth;
    public int appliedWhiteSkin;
    public int originalSmooth;
    public int originalWhiteSkin;
    public boolean updatingUi;

    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }

    /** Previews the slider values 200 ms after the latest change. */
    public static void scheduleApply(BeautyFragment fragment) {
        // Removing the task first makes this a debounce: five changes within 200 ms end in a
        // single preview, 200 ms after the last one.
        fragment.uiHandler.removeCallbacks(fragment.applyTask);
        fragment.uiHandler.postDelayed(fragment.applyTask, 200L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditImageBeautyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivCancelBeauty.setOnClickListener(this);
        binding.ivCompleteBeauty.setOnClickListener(new BeautyApplyClickListener(this));
        binding.cpvMicrodermabrasion.setColors(HIGHLIGHT_COLOR, HIGHLIGHT_COLOR);
        binding.cpvMicrodermabrasion.setOnPercentageChangeListener(new BeautyPercentListener(this));
        binding.cpvBeauty.setColors(HIGHLIGHT_COLOR, HIGHLIGHT_COLOR);
        binding.cpvBeauty.setOnPercentageChangeListener(new BeautyTenthsListener(this));
    }

    @Override
    public void onShow() {
        if (activity == null || binding == null) {
            return;
        }
        // Mode 7 matches the pager page 7 that onFocusStickerChanged and onFrameChanged check
        // before acting.
        activity.setFragmentMode(7);
        // Paired with showPrevious in backToMain, so the two must stay balanced.
        activity.bannerFlipper.showNext();
        Drawable background = ContextCompat.getDrawable(requireContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
        updateBottomGallery((int) getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_canvas_height), background);
        // Each session starts with empty caches, so the originals are taken fresh from the frames
        // as they are now.
        frameBeautyCache.clear();
        frameBeautyOriginals.clear();
        selectTarget(StickerManager.getInstance().getActiveSticker());
    }

    /** Reads the values of the target the tool now edits and shows them on the sliders. */
    public final void selectTarget(Sticker sticker) {
        boolean frameHost = activity instanceof FrameEditHost;
        if (frameHost && (sticker == null || sticker.getProperties().getType() == 0)) {
            FrameEditHost host = (FrameEditHost) activity;
            useFrameBeauty = true;
            targetSticker = null;
            originalSmooth = host.getActiveFrameBeautySmooth();
            originalWhiteSkin = host.getActiveFrameBeautyWhiteSkin();
            int frame = host.getActiveFrameIndex();
            // Only the first visit to a frame records its originals, so coming back after a
            // preview cannot overwrite them with previewed values. A negative index records
            // nothing.
            if (frame >= 0 && frameBeautyOriginals.indexOfKey(frame) < 0) {
                frameBeautyOriginals.put(frame, pack(originalSmooth, originalWhiteSkin));
            }
        } else {
            useFrameBeauty = false;
            // With no active sticker, the main image's sticker is edited; if there is none,
            // targetSticker stays null and the sliders show 0.
            targetSticker = sticker != null ? sticker
                    : activity.mainImageLayout == null ? null : activity.mainImageLayout.getMainSticker();
            originalSmooth = targetSticker == null ? 0 : targetSticker.getProperties().getBeautySmooth();
            originalWhiteSkin = targetSticker == null ? 0 : targetSticker.getProperties().getBeautyWhiteSkin();
        }
        beautySmooth = appliedSmooth = originalSmooth;
        beautyWhiteSkin = appliedWhiteSkin = originalWhiteSkin;
        updatingUi = true;
        // The sliders take fractions: smooth 300 of 500 shows as 0.6, and white skin 7 of 10 as
        // 0.7.
        binding.cpvMicrodermabrasion.setPercentage(beautySmooth / 500f);
        binding.cpvBeauty.setPercentage(beautyWhiteSkin / 10f);
        updatingUi = false;
    }

    /** Previews the slider values on the target. */
    public final void updateBeautyOption() {
        if (activity == null) {
            return;
        }
        appliedSmooth = beautySmooth;
        appliedWhiteSkin = beautyWhiteSkin;
        if (useFrameBeauty && activity instanceof FrameEditHost) {
            FrameEditHost host = (FrameEditHost) activity;
            int frame = host.getActiveFrameIndex();
            if (frame >= 0) {
                // Marks this frame as previewed; restoreTarget restores frames only when this
                // cache is not empty.
                frameBeautyCache.put(frame, pack(appliedSmooth, appliedWhiteSkin));
            }
            host.setActiveFrameBeauty(appliedSmooth, appliedWhiteSkin);
        } else if (targetSticker != null) {
            targetSticker.setBeauty(appliedSmooth, appliedWhiteSkin);
        }
    }

    @Override
    public void onFocusStickerChanged(Sticker sticker) {
        ensureEditActivity();
        // Acts only while the beauty page is current.
        if (activity == null || binding == null || activity.bottomGallery == null
                || activity.bottomGallery.getCurrentItem() != 7) {
            return;
        }
        boolean frameTarget = activity instanceof FrameEditHost
                && (sticker == null || sticker.getProperties().getType() == 0);
        // There is nothing to switch when the frame is already the target, when a non-frame host
        // loses focus (the last sticker stays the target), or when the same sticker is reported
        // again.
        if ((frameTarget && useFrameBeauty) || (!frameTarget && sticker == null) || sticker == targetSticker) {
            return;
        }
        // The pending preview is dropped before restoring, so it cannot land on the old target
        // after its values were put back.
        uiHandler.removeCallbacks(applyTask);
        restoreTarget();
        selectTarget(sticker);
    }

    @Override
    public void onFrameChanged(int frameIndex) {
        ensureEditActivity();
        if (activity == null || binding == null || !useFrameBeauty || activity.bottomGallery == null
                || activity.bottomGallery.getCurrentItem() != 7) {
            return;
        }
        uiHandler.removeCallbacks(applyTask);
        // The previous frame keeps its previewed values and its entries in both caches; only
        // cancel puts them back.
        selectTarget(null);
    }

    @Override
    public void onClick(View v) {
        if (binding != null && v == binding.ivCancelBeauty) {
            uiHandler.removeCallbacks(applyTask);
            restoreTarget();
            backToMain();
        }
    }

    /** Gives the edited sticker, or every previewed frame, its values from before the session. */
    public final void restoreTarget() {
        // Walks frameBeautyOriginals rather than the cache, so every frame visited gets its first
        // values back: 19660807 >>> 16 = 300 and 19660807 & 0xFFFF = 7.
        if (activity instanceof FrameEditHost && frameBeautyCache.size() > 0) {
            FrameEditHost host = (FrameEditHost) activity;
            int activeFrame = host.getActiveFrameIndex();
            for (int i = 0; i < frameBeautyOriginals.size(); i++) {
                int frame = frameBeautyOriginals.keyAt(i);
                int packed = frameBeautyOriginals.valueAt(i);
                if (frame == activeFrame) {
                    host.setActiveFrameBeauty(packed >>> 16, packed & 0xFFFF);
                } else {
                    host.setFrameBeauty(frame, packed >>> 16, packed & 0xFFFF);
                }
            }
            frameBeautyCache.clear();
        }
        if (!useFrameBeauty && targetSticker != null) {
            targetSticker.setBeauty(originalSmooth, originalWhiteSkin);
        }
    }

    @Override
    public void applyImage() {
        // Drops the delayed preview and writes the current slider values at once, so the confirm
        // step sees them even if less than 200 ms have passed.
        uiHandler.removeCallbacks(applyTask);
        updateBeautyOption();
        new BeautyApplyClickListener(this).onClick(binding == null ? null : binding.ivCompleteBeauty);
    }

    @Override
    public void backToMain() {
        if (activity == null) {
            return;
        }
        uiHandler.removeCallbacks(applyTask);
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
    }

    @Override
    public void onDestroyView() {
        // A delayed preview must not run after binding is cleared.
        uiHandler.removeCallbacks(applyTask);
        targetSticker = null;
        binding = null;
        super.onDestroyView();
    }

    private static int pack(int smooth, int whiteSkin) {
        // Smooth goes in the upper 16 bits and white skin in the lower: pack(300, 7) = 300 * 65536
        // + 7 = 19660807.
        return smooth << 16 | (whiteSkin & 0xFFFF);
    }
}
