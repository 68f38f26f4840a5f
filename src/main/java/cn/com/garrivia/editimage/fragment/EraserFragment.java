/*
 * Runs an erase-or-paint panel over one sticker, working through the host activity's eraser view.
 * onShow picks the target sticker (the active one, else the main one), keeps a copy of its bitmap
 * and shows the eraser view. It then posts an EraserSetupTask to that view. Each finished stroke
 * goes as a before/after pair into the history controller, which hands bitmaps back through
 * onHistoryBitmapChanged on undo or redo. Cancel, complete and onDestroyView all go through
 * targetSticker and backupBitmap, and backToMain undoes the host changes made in onShow.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.databinding.FragmentEditImageEraserBinding;
import cn.com.garrivia.editimage.view.EraserCanvasView;
import cn.com.garrivia.editimage.widget.PaintHistoryController;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

/**
 * 擦除编辑面板。
 *
 * 进入擦除时备份当前贴纸位图，取消时用备份恢复，完成时把擦除结果写回贴纸；
 * 撤销/重做历史在退出擦除时清空。
 */
public class EraserFragment extends BaseEditFragment implements View.OnClickListener, EraserCanvasView.OnStrokeCompletedListener, PaintHistoryController.OnHistoryBitmapChangedListener {
    public static EraserFragment newInstance() {
        return new EraserFragment();
    }

    public FragmentEditImageEraserBinding binding;
    /**
     * Black or white swatch picked last, so the next pick can deselect it; choosing no-color
     * deselects it but keeps the reference.
     */
    public View selectedColorView;
    /**
     * Sticker picked in onShow; when null, cancel and complete fall back to the layout's
     * applyBitmapToActiveSticker.
     */
    public Sticker targetSticker;
    // 进入擦除前的位图副本，取消时用于恢复
    public Bitmap backupBitmap;
    /**
     * Built in onViewCreated around the undo and redo buttons and set to null in onDestroyView,
     * hence the null checks before each use.
     */
    public PaintHistoryController historyController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentEditImageEraserBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivCancleEraser.setOnClickListener(this);
        binding.ivCompleteEraser.setOnClickListener(this);
        binding.cvBlack.setOnClickListener(this);
        binding.cvWhite.setOnClickListener(this);
        binding.vNoColor.setOnClickListener(this);
        binding.ivForward.setOnClickListener(this);
        binding.ivBackward.setOnClickListener(this);
        // The panel starts in erase mode with color 0, with neither color swatch selected.
        binding.vNoColor.setSelected(true);
        activity.mEraserView.setEraserMode(true, 0);
        binding.cvBlack.setSelected(false);
        binding.cvWhite.setSelected(false);
        historyController = new PaintHistoryController(this, binding.ivBackward, binding.ivForward);

        // The same color for both arguments gives the width slider a single tint.
        binding.cpvPaintWidthValue.setColors(Color.rgb(235, 195, 67),
                Color.rgb(235, 195, 67));
        binding.cpvPaintWidthValue.setOnPercentageChangeListener(new EraserWidthListener(this));
        // The slider starts at 0.2 and the eraser width is set to 20 directly; later width changes
        // arrive through EraserWidthListener.
        binding.cpvPaintWidthValue.setPercentage(0.2f);
        activity.mEraserView.setStrokeWidth(20);
    }

    @Override
    public void onHistoryBitmapChanged(@NonNull Bitmap bitmap) {
        // Undo or redo supplies the bitmap to show, and it replaces the eraser view's content;
        // skipped when there is no host.
        if (activity != null) {
            activity.mEraserView.restoreBitmap(bitmap);
        }
    }

    @Override
    public void onShow() {
        if (activity == null || binding == null) {
            return;
        }
        // Host mode 10 while this panel is open; backToMain sets it back to 0.
        activity.setFragmentMode(10);
        activity.mainImageLayout.postInvalidate();
        targetSticker = null;
        // Each lookup that throws counts as no sticker, so the main sticker is tried next and a
        // failed selection is ignored.
        try {
            targetSticker = StickerManager.getInstance().getActiveSticker();
        } catch (RuntimeException ignored) {
            targetSticker = null;
        }
        if (targetSticker == null && activity != null && activity.mainImageLayout != null) {
            try {
                targetSticker = activity.mainImageLayout.getMainSticker();
            } catch (RuntimeException ignored) {
                targetSticker = null;
            }
        }
        if (targetSticker != null) {
            try {
                StickerManager.getInstance().selectSticker(targetSticker);
            } catch (RuntimeException ignored) {
            }
        }
        // Timeline touches stay off while erasing; backToMain turns them back on.
        if (activity instanceof cn.com.garrivia.editimage.host.FrameEditHost) {
            try {
                ((cn.com.garrivia.editimage.host.FrameEditHost) activity).setTimelineUserInteractionEnabled(false);
            } catch (RuntimeException ignored) {
            }
        }
        // Drops any copy left from an earlier onShow before taking a new one.
        releaseBackupBitmap();
        try {
            Bitmap sourceBitmap = activity.mainImageLayout.getActiveStickerBitmap();
            // With no bitmap or no config there is nothing to copy, so cancel later has no backup
            // to restore.
            if (sourceBitmap == null || sourceBitmap.getConfig() == null) {
                backupBitmap = null;
            } else {
                // A separate mutable copy, so strokes on the sticker's bitmap leave it unchanged.
                backupBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            }
        } catch (RuntimeException | OutOfMemoryError ignored) {
            backupBitmap = null;
        }
        activity.bannerFlipper.showNext();
        activity.mEraserView.setVisibility(View.VISIBLE);

        Drawable backDrawable = ContextCompat.getDrawable(getContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
        updateBottomGallery((int) (getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_eraser_height)), backDrawable);

        // The active sticker is asked again when onShow found no target; the result can still be
        // null.
        Sticker eraserTarget = targetSticker != null ? targetSticker : StickerManager.getInstance().getActiveSticker();
        // Posted to the eraser view's queue, so setup runs after the visibility and panel-height
        // changes above.
        activity.mEraserView.post(new EraserSetupTask(this, eraserTarget));
    }


    @Override
    public void onClick(View view) {
        if (binding == null || activity == null) {
            return;
        }
        if (view == binding.ivCancleEraser) {
            // 放弃擦除
            try {
                // The backup now belongs to the sticker, so the field is cleared without
                // releaseBackupBitmap, which would queue it for recycling.
                if (targetSticker != null && backupBitmap != null) {
                    targetSticker.updateBitmap(backupBitmap);
                    backupBitmap = null;
                    activity.mainImageLayout.invalidate();
                } else if (backupBitmap != null) {
                    activity.mainImageLayout.applyBitmapToActiveSticker(backupBitmap);
                    backupBitmap = null;
                }
            } catch (RuntimeException ignored) {
            }
            // Leaves the panel whether or not the restore succeeded.
            backToMain();
        } else if (view == binding.ivCompleteEraser) {
            // 保存并退出擦除模式
            applyImage();
        } else if (view == binding.vNoColor) {
            if (selectedColorView != null) {
                selectedColorView.setSelected(false);
            }
            activity.mEraserView.setEraserMode(true, 0);
            binding.vNoColor.setSelected(true);
        } else if (view == binding.cvBlack) {
            if (selectedColorView != null) {
                selectedColorView.setSelected(false);
            }
            binding.vNoColor.setSelected(false);
            view.setSelected(true);
            selectedColorView = view;
            // Paint mode with opaque black as an ARGB int; white below uses 0xFFFFFFFF.
            activity.mEraserView.setEraserMode(false, 0xFF000000);
        } else if (view == binding.cvWhite) {
            if (selectedColorView != null) {
                selectedColorView.setSelected(false);
            }
            binding.vNoColor.setSelected(false);
            view.setSelected(true);
            selectedColorView = view;
            activity.mEraserView.setEraserMode(false, 0xFFFFFFFF);

        }
    }


    @Override
    public void applyImage() {
        if (activity == null) {
            return;
        }
        // The eraser view's current content becomes the sticker's new bitmap.
        Bitmap bitmap = activity.mEraserView.getCurrentBitmap();
        try {
            if (targetSticker != null) {
                targetSticker.updateBitmap(bitmap, true);
                activity.mainImageLayout.invalidate();
                // In a frame host, the frame's main bitmap is committed only for stickers whose
                // property type is 0.
                if (activity instanceof cn.com.garrivia.editimage.host.FrameEditHost
                        && targetSticker.getProperties().getType() == 0) {
                    activity.commitCurrentFrameMainBitmap();
                }
            } else {
                // With no target, the active sticker gets the bitmap, and a frame host always
                // commits.
                activity.mainImageLayout.applyBitmapToActiveSticker(bitmap, true);
                if (activity instanceof cn.com.garrivia.editimage.host.FrameEditHost) {
                    activity.commitCurrentFrameMainBitmap();
                }
            }
        } catch (RuntimeException ignored) {
        }
        // The edit is written, so the backup is no longer needed.
        releaseBackupBitmap();
        backToMain();
    }


    @Override
    public void backToMain() {
        if (activity == null) {
            return;
        }
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.mainImageLayout.setVisibility(View.VISIBLE);
        activity.bannerFlipper.showPrevious();
        activity.mEraserView.setVisibility(View.GONE);
        // Undo and redo steps belong to this one session and must not carry into the next onShow.
        if (historyController != null) {
            historyController.clearHistory();
        }
        if (activity instanceof cn.com.garrivia.editimage.host.FrameEditHost) {
            try {
                ((cn.com.garrivia.editimage.host.FrameEditHost) activity).setTimelineUserInteractionEnabled(true);
            } catch (RuntimeException ignored) {
            }
        }
        // Cleared so the next onShow picks its target again.
        targetSticker = null;
        shortBottomGallery();

    }

    @Override
    public void onDestroyView() {
        if (activity != null) {
            // The eraser view belongs to the activity and outlives this view, so its stroke
            // listener is removed here.
            activity.mEraserView.setOnStrokeCompletedListener(null);
        }
        if (historyController != null) {
            historyController.release();
            historyController = null;
        }
        releaseBackupBitmap();
        selectedColorView = null;
        targetSticker = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onStrokeCompleted(Bitmap beforeBitmap, Bitmap afterBitmap) {
        if (historyController != null) {
            historyController.recordChange(beforeBitmap, afterBitmap);
        }
    }

    /**
     * Queues a backup that is not yet recycled with BitmapReaper and always clears the field;
     * onShow, applyImage and onDestroyView call it.
     */
    public final void releaseBackupBitmap() {
        if (backupBitmap != null && !backupBitmap.isRecycled()) {
            BitmapReaper.enqueue(backupBitmap);
        }
        backupBitmap = null;
    }

}
