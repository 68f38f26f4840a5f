/*
 * Main edit menu: each tool button tap is turned into a request for the host activity to show a
 * tool fragment in the bottom gallery under a fixed mode number, and the sticker actions act on
 * the active sticker held by the StickerManager singleton. onViewCreated wires every button to
 * onClick and syncs the sticker-only buttons with any sticker already selected. showStickerTools
 * and updateMoveButtons keep those buttons in step with the selection, and the move buttons'
 * selected state gates whether onClick acts on them. Back either finishes the activity or asks for
 * confirmation in a dialog. binding is null outside the view's lifetime, so most methods return
 * early when it is.
 */
package cn.com.garrivia.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.databinding.FragmentEditImageMainMenuBinding;
import cn.com.garrivia.editimage.dialog.CenterConfirmDialog;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

public class MainMenuFragment extends BaseEditFragment implements View.OnClickListener {
    public FragmentEditImageMainMenuBinding binding;
    public CenterConfirmDialog confirmDialog;
    public long lastClickTime;

    /**
     * Null-safe toggle; hiding uses GONE, so the view also gives up its layout space.
     */
    public static void setViewVisible(View view, boolean visible) {
        if (view == null) return;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void backToMain() {
        // If ensureEditActivity throws, the failure is swallowed and the null check on activity
        // below decides whether to continue.
        try {
            ensureEditActivity();
        } catch (RuntimeException ignored) {
        }
        EditImageActivity a = super.activity;
        if (null == a) return;

        // When the activity reports it can exit without asking, it finishes at once; otherwise the
        // user must confirm.
        if (a.canAutoExit()) {
            a.finish();
        } else {
            // Any earlier dialog is dismissed first so that only one is shown and tracked in
            // confirmDialog.
            dismissConfirmDialog();
            confirmDialog = new CenterConfirmDialog(activity);
            confirmDialog.setMessage(a.getString(AppResourceIds.string.exit_without_save));
            confirmDialog.setCancelText(a.getString(AppResourceIds.string.cancel));
            confirmDialog.setConfirmText(a.getString(AppResourceIds.string.confirm));
            confirmDialog.setOnCancelClickListener(new MainMenuRefreshClickListener(this));
            confirmDialog.setOnConfirmClickListener(new MainMenuCloseClickListener(this));
            confirmDialog.show();
        }
    }

    /**
     * Safe to call repeatedly: dismisses only a showing dialog, then drops the reference either
     * way.
     */
    public final void dismissConfirmDialog() {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }

    /**
     * A sticker of type 0 is treated as the main sticker, which gets no sticker actions. If
     * reading its properties throws, the defaults (not main, beauty supported) are kept.
     */
    public void showStickerTools(boolean show, Sticker activeSticker) {
        if(binding==null)return;
        boolean isMainSticker=false;
        boolean isBeautySupported=true;
        if (activeSticker != null) {
            try {
                isMainSticker = activeSticker.getProperties().getType() == 0;
                isBeautySupported=activeSticker.getProperties().isBeautySupported();
            } catch (RuntimeException ignored) {
            }
        }
        try {
            // btnBeauty is hidden only when a non-main sticker is shown and does not support
            // beauty; e.g. show=true with a type-2 sticker whose isBeautySupported is false gives
            // GONE, while every other case, including show=false, gives VISIBLE.
            if (show && activeSticker != null && !isMainSticker) {
                binding.btnBeauty.setVisibility(isBeautySupported ? View.VISIBLE : View.GONE);
            } else {
                binding.btnBeauty.setVisibility(View.VISIBLE);
            }
        } catch (RuntimeException ignored) {
        }
        // Only copy, delete and the two move buttons are toggled; alpha, eraser and mirror keep
        // their layout visibility.
        boolean stickerSelected = show && activeSticker != null && !isMainSticker;
        setViewVisible(binding.llStickerCopy, stickerSelected);
        setViewVisible(binding.llStickerDelete, stickerSelected);
        setViewVisible(binding.llStickerMoveUp, stickerSelected);
        setViewVisible(binding.llStickerMoveDown, stickerSelected);
        if (stickerSelected) {
            updateMoveButtons(activeSticker);
        }
    }

    /**
     * Selected here means the move is possible: up is selected unless the sticker is already top,
     * down unless it is already bottom. Each step checks binding again because the view can be
     * torn down in between.
     */
    public final void updateMoveButtons(Sticker activeSticker) {
        if (activeSticker == null) return;
        try {
            if (binding == null) return;
            binding.llStickerMoveUp.setSelected(!StickerManager.getInstance().isTop(activeSticker));
        } catch (RuntimeException ignored) {
        }
        try {
            if (binding == null) return;
            binding.llStickerMoveDown.setSelected(!StickerManager.getInstance().isBottom(activeSticker));
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public void applyImage() {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        // One shared 500 ms debounce covers all buttons. Taps at 1000 and 1300 ms keep only the
        // first, and a tap at 1500 ms passes (500 is not less than 500). A rejected tap does not
        // move lastClickTime.
        final long KEY_DURATION = 500;

        // The null check comes before the debounce, so taps arriving with no view or activity do
        // not reset the timer.
        if(activity==null||binding==null)return;

        long now;
        if ((now = System.currentTimeMillis()) - lastClickTime < KEY_DURATION) return;
        lastClickTime = now;

        if (v == binding.btnSticker) {
            // Each button passes its own mode number with the target fragment. showFragment
            // silently skips a null fragment.
            showFragment(1, activity.stickerToolFragment);
        } else if (v == binding.btnShapeCutout) {
            activity.showShapeCutoutPicker();
        } else if (v == binding.btnDeform) {
            showFragment(11, activity.mDeformFragment);
        } else if (v == binding.btnFilter) {
            showFragment(2, activity.filterFragment);
        } else if (v == binding.btnCrop) {
            // The activity's removeExtraBackgroundForCrop runs before the crop tool is shown.
            activity.removeExtraBackgroundForCrop();
            showFragment(3, activity.mCropFragment);
        } else if (v == binding.llCanvas) {
            showFragment(8, activity.mCanvasFragment);
        } else if (v == binding.btnText) {
            Sticker texts = StickerManager.getInstance().getActiveSticker();
            // If a type-2 sticker is active, it is deselected, the canvas redrawn and the sticker
            // actions hidden before the text tool opens. The paint branch below does the same.
            if (texts != null && 2 == texts.getProperties().getType()) {
                StickerManager.getInstance().clearSelection();
                activity.mainImageLayout.invalidate();
                showStickerTools(false, null);
            }
            showFragment(5, activity.mTextToolFragment);
        } else if (v == binding.btnPaint) {
            Sticker texts = StickerManager.getInstance().getActiveSticker();
            if (texts != null && 2 == texts.getProperties().getType()) {
                StickerManager.getInstance().clearSelection();
                activity.mainImageLayout.invalidate();
                showStickerTools(false, null);
            }
            showFragment(6, activity.mPaintFragment);
        } else if (v == binding.btnBeauty) {
            showFragment(7, activity.mBeautyFragment);
        } else if (v == binding.llStickerCopy) {
            Sticker activeSticker = StickerManager.getInstance().getActiveSticker();
            // The main sticker (type 0) can be neither copied nor deleted.
            if (activeSticker != null && activeSticker.getProperties().getType() != 0) {
                activity.mainImageLayout.copySticker(activeSticker);
            }
        } else if (v == binding.llStickerAlpha) {
            showFragment(9, activity.mOpacityFragment);
        } else if (v == binding.llStickerEraser) {
            showFragment(10, activity.mEraserFragment);
        } else if (v == binding.llStickerDelete) {
            Sticker activeSticker = StickerManager.getInstance().getActiveSticker();
            if (activeSticker != null && activeSticker.getProperties().getType() != 0) {
                activity.mainImageLayout.removeSticker(activeSticker);
                StickerManager.getInstance().clearSelection();
                activity.mainImageLayout.invalidate();
            }
            // The sticker actions are hidden even when nothing was deleted.
            showStickerTools(false, null);
        } else if (v == binding.llStickerMirror) {
            Sticker activeSticker = StickerManager.getInstance().getActiveSticker();
            if (activeSticker != null) {
                // On a FrameEditHost, mirroring the main sticker flips the active frame instead
                // and returns early, skipping the redraw and commit below.
                if (activity instanceof FrameEditHost &&
                        activeSticker.getProperties().getType() == 0) {
                    try {
                        ((FrameEditHost) activity).toggleActiveFrameMirror();
                    } catch (RuntimeException ignored) {
                    }
                    return;
                }
                activeSticker.toggleMirror();
                activity.mainImageLayout.invalidate();
                // Elsewhere, mirroring the main sticker also commits the current frame's main
                // bitmap after the redraw.
                if (activeSticker.getProperties().getType() == 0) {
                    activity.commitCurrentFrameMainBitmap();
                }
            }
        } else if (v == binding.llStickerMoveUp && binding.llStickerMoveUp.isSelected()) {
            Sticker activeSticker = StickerManager.getInstance().getActiveSticker();
            if (activeSticker != null && activeSticker.getProperties().getType() != 0) {
                StickerManager.getInstance().moveUpOne(activeSticker);
                activity.mainImageLayout.invalidate();
                updateMoveButtons(activeSticker);
            }
        } else if (v == binding.llStickerMoveDown && binding.llStickerMoveDown.isSelected()) {
            Sticker activeSticker = StickerManager.getInstance().getActiveSticker();
            if (activeSticker != null && activeSticker.getProperties().getType() != 0) {
                StickerManager.getInstance().moveDownOne(activeSticker);
                activity.mainImageLayout.invalidate();
                updateMoveButtons(activeSticker);
            }
        }
    }

    public void showFragment(int mode, BaseEditFragment fragment) {
        if (null != activity && null != fragment) {
            activity.showBottomGalleryFragment(mode, fragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentEditImageMainMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before binding is cleared so it does not outlive the view. After
        // this, binding-guarded methods become no-ops.
        dismissConfirmDialog();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnSticker.setOnClickListener(this);
        binding.btnShapeCutout.setOnClickListener(this);
        binding.btnDeform.setOnClickListener(this);
        binding.btnFilter.setOnClickListener(this);
        binding.btnCrop.setOnClickListener(this);
        binding.llCanvas.setOnClickListener(this);
        binding.btnText.setOnClickListener(this);
        binding.btnPaint.setOnClickListener(this);
        binding.btnBeauty.setOnClickListener(this);
        binding.llStickerCopy.setOnClickListener(this);
        binding.llStickerAlpha.setOnClickListener(this);
        binding.llStickerEraser.setOnClickListener(this);
        binding.llStickerDelete.setOnClickListener(this);
        binding.llStickerMirror.setOnClickListener(this);
        binding.llStickerMoveUp.setOnClickListener(this);
        binding.llStickerMoveDown.setOnClickListener(this);
        // Restores the sticker actions for a sticker that is still selected when the view is
        // recreated.
        Sticker selectedSticker = StickerManager.getInstance().getActiveSticker();
        showStickerTools(selectedSticker != null, selectedSticker);
    }
}
