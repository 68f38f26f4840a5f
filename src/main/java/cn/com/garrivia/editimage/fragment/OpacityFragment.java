/*
 * Edits the opacity of one target: the active non-main sticker, or on a FrameEditHost the active
 * frame when no such sticker is selected. onShow picks the target and snapshots its opacity into
 * savedOpacity. Slider changes go through the static setOpacity, which updates the label and
 * reschedules applyTask 200 ms later on the main thread. Cancel writes the snapshot back, and
 * complete applies opacity immediately; both then return to the main menu. While the panel is open
 * on a FrameEditHost, onFocusStickerChanged retargets it, first reverting the previous target to
 * its snapshot.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.databinding.FragmentEditImageOpacityBinding;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

public class OpacityFragment extends BaseEditFragment implements View.OnClickListener {
    public FragmentEditImageOpacityBinding binding;
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final FragmentRefreshTask applyTask = new FragmentRefreshTask(2, this);
    /**
     * Opacity as a fraction: 1.0 shows as 100 in the label.
     */
    public float opacity = 1.0f;

    /**
     * True sends edits to the active frame; false sends them to targetSticker.
     */
    public boolean frameOpacityMode = true;
    public Sticker targetSticker;
    /**
     * Opacity of the current target when it was chosen; cancel and retargeting restore it.
     */
    public float savedOpacity = 1.0f;

    public static void setOpacity(OpacityFragment f, float opacity) {
        // Values just below full are snapped to exactly 1.0, e.g. 0.996 is stored as 1.0 rather
        // than something that rounds to 100 without being opaque.
        if (opacity > 0.995f) {
            opacity = 1.0f;
        }
        f.opacity = opacity;
        if (f.binding != null) {
            f.binding.tvTransparentValue.setText(f.getString(AppResourceIds.string.percentage_format, Math.round(opacity * 100)));
        }
        // Removing before posting collapses rapid slider changes into a single run 200 ms after
        // the last one.
        f.delayHandler.removeCallbacks(f.applyTask);
        f.delayHandler.postDelayed(f.applyTask, 200L);
    }

    public static OpacityFragment newInstance() {
        return new OpacityFragment();
    }

    @Override
    public void onShow() {
        EditImageActivity a = activity;
        if (a == null || binding == null) return;
        // Mode 9 matches the bottom gallery item that onFocusStickerChanged checks for.
        a.setFragmentMode(9);
        a.bannerFlipper.showNext();
        Drawable top = ContextCompat.getDrawable(getContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
        updateBottomGallery((int) getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_opacity_height), top);

        if (activity instanceof FrameEditHost) {
            FrameEditHost host = (FrameEditHost) activity;
            Sticker selected = null;
            try {
                selected = StickerManager.getInstance().getActiveSticker();
            } catch (RuntimeException ignored) {
            }
            // A type-0 (main) sticker counts as no sticker, so the frame becomes the target.
            boolean hasSticker = selected != null && selected.getProperties().getType() != 0;
            frameOpacityMode = !hasSticker;
            targetSticker = hasSticker ? selected : null;
            savedOpacity = hasSticker ? targetSticker.getProperties().getAlpha() : host.getActiveFrameOpacity();
            opacity = savedOpacity;
        } else {
            BaseSticker selected = StickerManager.getInstance().getActiveSticker();
            // Without a frame host, it falls back to the main sticker when nothing is active. If
            // neither exists, it returns before refreshing the UI, so the previous value stays
            // shown.
            if (selected == null && a != null && a.mainImageLayout != null) {
                selected = a.mainImageLayout.getMainSticker();
            }
            if (selected != null) {
                opacity = selected.getProperties().getAlpha();
                savedOpacity = opacity;
            } else {
                return;
            }
        }
        refreshOpacityUi();
    }

    @Override
    public void onFocusStickerChanged(Sticker activeSticker) {
        if (activity == null) {
            ensureEditActivity();
        }
        EditImageActivity a = activity;
        if (a == null || binding == null) return;
        // Retargeting happens only while this panel is the current gallery item and the host edits
        // frames.
        if (a.bottomGallery == null || a.bottomGallery.getCurrentItem() != 9) return;
        if (!(a instanceof FrameEditHost)) return;

        FrameEditHost host = (FrameEditHost) a;
        final boolean nowStickerMode = activeSticker != null && activeSticker.getProperties().getType() != 0;
        final Sticker nextTarget = nowStickerMode ? activeSticker : null;
        final boolean nextFrameMode = !nowStickerMode;

        // Nothing changes when the target stays the frame or stays the same sticker.
        if (frameOpacityMode && nextFrameMode) {
            return;
        }
        if (!frameOpacityMode && nowStickerMode && targetSticker == nextTarget) {
            return;
        }

        try {
            // The pending delayed run is dropped before targets change.
            delayHandler.removeCallbacks(applyTask);
        } catch (RuntimeException ignored) {
        }

        // Restore the previous target before switching to the new one
        try {
            // Reverts the old target to its snapshot, discarding its unconfirmed change before
            // switching.
            if (!frameOpacityMode) {
                if (targetSticker != null) {
                    targetSticker.setAlpha(savedOpacity);
                } else {
                    host.setActiveFrameOpacity(savedOpacity);
                }
            } else {
                host.setActiveFrameOpacity(savedOpacity);
            }
        } catch (RuntimeException ignored) {
        }

        // The new target's current opacity becomes both the new snapshot and the slider value.
        frameOpacityMode = !nowStickerMode;
        targetSticker = nextTarget;
        if (nowStickerMode) {
            savedOpacity = targetSticker.getProperties().getAlpha();
            opacity = savedOpacity;
        } else {
            savedOpacity = host.getActiveFrameOpacity();
            opacity = savedOpacity;
        }
        try {
            refreshOpacityUi();
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void applyImage() {
        // Applies right away instead of waiting for the delayed task, then leaves.
        applyOpacity();
        backToMain();
    }

    @Override
    public void backToMain() {
        if (null == activity) return;
        // Undoes onShow in reverse: cancels the pending task, resets mode and gallery to 0, shows
        // the image, flips the banner back and shrinks the gallery.
        delayHandler.removeCallbacks(applyTask);
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImageLayout.setVisibility(View.VISIBLE);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageOpacityBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Stops the pending task and detaches the slider listener so neither reaches this fragment
        // after its view is gone.
        delayHandler.removeCallbacks(applyTask);
        if (binding != null) {
            binding.cpvPaintWidthValue.setOnPercentageChangeListener(null);
        }
        targetSticker = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivCancelEdit.setOnClickListener(this);
        binding.ivCompleteEdit.setOnClickListener(this);

        binding.cpvPaintWidthValue.setColors(Color.rgb(235, 195, 67), Color.rgb(235, 195, 67));
        binding.cpvPaintWidthValue.setOnPercentageChangeListener(new OpacityChangeListener(this));
        refreshOpacityUi();
    }

    public final void refreshOpacityUi() {
        if (binding == null) return;
        binding.cpvPaintWidthValue.setPercentage(opacity);
        binding.tvTransparentValue.setText(getString(AppResourceIds.string.percentage_format, Math.round(opacity * 100)));
    }

    public final void applyOpacity() {
        EditImageActivity a = activity;
        if (a == null || binding == null) return;
        if (a instanceof FrameEditHost) {
            FrameEditHost host = (FrameEditHost) a;
            // A frame host falls back to the frame when no sticker target is held. Without a frame
            // host, only the active sticker is updated, with no main-sticker fallback.
            if (frameOpacityMode || targetSticker == null) {
                host.setActiveFrameOpacity(opacity);
            } else {
                targetSticker.setAlpha(opacity);
            }
        } else {
            BaseSticker selected = StickerManager.getInstance().getActiveSticker();
            if (selected != null) {
                selected.setAlpha(opacity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (binding == null) return;
        if (v == binding.ivCancelEdit) {
            delayHandler.removeCallbacks(applyTask);
            if (activity instanceof FrameEditHost) {
                FrameEditHost host = (FrameEditHost) activity;
                // Cancel restores savedOpacity to whichever target onShow or the last retarget
                // chose.
                if (!frameOpacityMode && targetSticker != null) {
                    targetSticker.setAlpha(savedOpacity);
                } else {
                    host.setActiveFrameOpacity(savedOpacity);
                }
            } else {
                BaseSticker selected = StickerManager.getInstance().getActiveSticker();
                if (selected != null) {
                    selected.setAlpha(savedOpacity);
                }
            }
            backToMain();
        } else if (v == binding.ivCompleteEdit) {
            applyImage();
        }
    }
}
