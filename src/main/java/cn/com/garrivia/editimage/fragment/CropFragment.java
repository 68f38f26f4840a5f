/*
 * Runs the crop tool: a row of ratio buttons sets the crop rectangle on the activity's crop panel,
 * and confirming either hands that rectangle to a FrameEditHost or crops the main sticker bitmap
 * on a background thread. saveCrop is the single confirm path and takes an optional follow-up
 * action, which is kept in pendingAction until finishCropping runs it after leaving the tool.
 * cropVersion, pendingSave and loadingDialog track the one bitmap crop in flight; onDestroyView
 * cancels it and bumps the version, and onDestroy shuts down the executor. onShow and backToMain
 * switch the crop panel, the banner and the frame host's timeline in opposite directions.
 */
package cn.com.garrivia.editimage.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.FragmentEditImageCropBinding;
import cn.com.garrivia.editimage.dialog.EditorDialogs;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.editimage.view.CropImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.tasks.NamedThreadFactory;

public class CropFragment extends BaseEditFragment implements View.OnClickListener {
    public static final int SELECTED_COLOR = Color.WHITE;
    public static final int UNSELECTED_COLOR = Color.BLACK;

    public FragmentEditImageCropBinding binding;
    public View[] ratioViews;
    /**
     * Indexed by selectedRatioIndex in ratioViews order; entry 0 is overwritten by updateOriRatio
     * and entry 1 (llFreeCrop) stays -1. The array reference is final but its elements are not.
     */
    public final float[] ratios = new float[]{-1, -1, 1, 2.0f / 3.0f, 3.0f / 2.0f, 3.0f / 4.0f, 4.0f / 3.0f, 9.0f / 16.0f, 16.0f / 9.0f};
    public View selectedRatioView;
    /**
     * Not reset in onDestroyView, so a recreated view reselects the same ratio button.
     */
    public int selectedRatioIndex;
    /**
     * A single worker thread, so crop tasks run one at a time; it belongs to the fragment, not its
     * view, and is shut down only in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    public Future pendingSave;
    public Runnable pendingAction;
    public Dialog loadingDialog;
    /**
     * Incremented for each submitted crop and in onDestroyView, so a version captured at submit
     * time stops matching once a newer crop starts or the view goes away.
     */
    public int cropVersion;
    /**
     * The activity's crop panel, not a view from this fragment's layout; onDestroyView only drops
     * the reference.
     */
    public CropImageView cropView;

    public static CropFragment newInstance() {
        CropFragment fragment = new CropFragment();
        return fragment;
    }

    @Override
    public void applyImage() {
        saveCrop(null);
    }

    @Override
    public void applyImageAndThen(@NonNull Runnable action) {
        saveCrop(action);
    }

    @Override
    public void backToMain() {
        View cropPanel = cropView;
        if (activity == null || cropPanel == null) {
            return;
        }
        activity.setFragmentMode(0);
        cropPanel.setVisibility(View.GONE);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
        // Reverses what onShow set on the frame host.
        FrameEditHost frameHost = getFrameHost();
        if (frameHost != null) {
            frameHost.setFrameCropSuspendForTool(false);
            frameHost.setTimelineUserInteractionEnabled(true);
        }
        activity.bottomGallery.setCurrentItem(0);
    }

    /**
     * Non-null only when the activity implements FrameEditHost; that host takes the crop rectangle
     * directly, and saveCrop then skips the bitmap crop.
     */
    public final FrameEditHost getFrameHost() {
        return activity instanceof FrameEditHost ? (FrameEditHost) activity : null;
    }

    public final void finishCropping() {
        // Taken and cleared before backToMain, so the action runs once even if it starts another
        // save.
        Runnable action = pendingAction;
        pendingAction = null;
        backToMain();
        if (action != null) {
            action.run();
        }
    }

    public final void saveCrop(Runnable action) {
        // A null action keeps any action already pending; a non-null one replaces it.
        if (action != null) {
            pendingAction = action;
        }
        // Without a view there is nothing to crop, so the follow-up runs at once and the tool is
        // not left through backToMain.
        if (activity == null || cropView == null || binding == null) {
            Runnable fallback = pendingAction;
            pendingAction = null;
            if (fallback != null) {
                fallback.run();
            }
            return;
        }
        FrameEditHost frameHost = getFrameHost();
        if (frameHost != null) {
            frameHost.applyFrameCropFromRect(new RectF(cropView.getCropRect()));
            finishCropping();
            return;
        }
        Bitmap currentImage = activity.mainImageLayout.getMainStickerBitmap();
        // With no usable bitmap, a plain confirm keeps the tool open, but a waiting follow-up
        // action still leaves the tool and runs.
        if (currentImage == null || currentImage.isRecycled()) {
            if (pendingAction != null) {
                finishCropping();
            }
            return;
        }
        // A crop still running blocks a second submit; an action passed on this call stays in
        // pendingAction.
        if (pendingSave != null && !pendingSave.isDone()) {
            return;
        }
        Matrix inverse = new Matrix();
        RectF sourceRect = null;
        // The crop rectangle is in view coordinates, and mapping it through the inverse of the
        // sticker matrix gives bitmap pixels; for example, with a matrix that only scales by 2,
        // (100, 100, 300, 300) maps to (50, 50, 150, 150).
        if (activity.mainImageLayout.getMainSticker().getMatrix().invert(inverse)) {
            sourceRect = new RectF(cropView.getCropRect());
            inverse.mapRect(sourceRect);
        }
        if (sourceRect == null) {
            Log.w("EditImage_Tag", "Unable to invert the main image matrix");
            if (pendingAction != null) finishCropping();
            return;
        }
        loadingDialog = EditorDialogs.createLoadingDialog(requireContext(), AppResourceIds.string.saving_image, false);
        loadingDialog.show();
        int version = ++cropVersion;
        pendingSave = executor.submit(new BitmapCropTask(this, currentImage, sourceRect, version));
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        if (ratioViews != null) {
            for (int i = 0; i < ratioViews.length; i++) {
                if (ratioViews[i] == v) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            // Tapping the ratio that is already selected does nothing.
            if (v == selectedRatioView) {
                return;
            }

            if (selectedRatioView != null) {
                selectedRatioView.setSelected(false);
            }
            // 选中新的
            v.setSelected(true);
            selectedRatioView = v;
            selectedRatioIndex = index;
            updateCrop();
            return;
        }
        // Ratio buttons are handled before this check; ratioViews is null whenever binding is, so
        // they cannot match after the view is gone.
        if (binding == null) {
            return;
        }
        if (v == binding.ivCancelEdit) { // 取消
            if (activity != null) {
                backToMain();
                // After the panel is hidden, the image is resized back to the ratio the activity
                // recorded before cropping.
                activity.resizeMainImage(activity.beforeCropAspectRatio);
                FrameEditHost frameHost = getFrameHost();
                if (frameHost != null) {
                    frameHost.refreshAfterCropApplied();
                    frameHost.onFrameCropToolCancelled();
                }
            }
        } else if (v == binding.ivCompleteEdit) { // 确定
            applyImage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentEditImageCropBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a running crop and drops any queued one.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Bumping the version here makes a crop still in flight carry a version that no longer
        // matches.
        cropVersion++;
        if (pendingSave != null) {
            // cancel(true) interrupts the worker thread if the task has already started.
            pendingSave.cancel(true);
            pendingSave = null;
        }
        pendingAction = null;
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        binding = null;
        ratioViews = null;
        selectedRatioView = null;
        cropView = null;
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        if (activity == null || binding == null || cropView == null) {
            return;
        }
        activity.setFragmentMode(3);
        cropView.setVisibility(View.VISIBLE);
        activity.bannerFlipper.showNext();
        Drawable backgroundDrawable = ContextCompat.getDrawable(requireContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
        updateBottomGallery((int) getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_canvas_height), backgroundDrawable);
        FrameEditHost frameHost = getFrameHost();
        if (frameHost != null) {
            frameHost.setTimelineUserInteractionEnabled(false);
            frameHost.setFrameCropSuspendForTool(true);
        }
        // Posted to run later on the UI thread rather than inside onShow, after the crop panel has
        // been made visible.
        activity.mainImageLayout.post(new CropTask(this, 0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropView = ensureEditActivity().mCropPanel;
        binding.ivCancelEdit.setOnClickListener(this);
        binding.ivCompleteEdit.setOnClickListener(this);
        ratioViews = new View[]{binding.llOriImage, binding.llFreeCrop, binding.llCrop11, binding.llCrop23, binding.llCrop32, binding.llCrop34, binding.llCrop43, binding.llCrop916, binding.llCrop169};
        selectedRatioView = ratioViews[selectedRatioIndex];
        selectedRatioView.setSelected(true);
        for (View v : ratioViews) {
            v.setOnClickListener(this);
        }
    }

    public void updateCrop() {
        if (activity == null || cropView == null) {
            return;
        }
        float ratio = ratios[selectedRatioIndex];
        // Fits the crop rectangle to the main sticker's current bounds using the chosen ratio.
        cropView.setRatioCropRect(activity.mainImageLayout.getMainStickerRect(), ratio);
    }

    public void updateOriRatio(float ratio) {
        // Sets only entry 0, the one used by the llOriImage button.
        ratios[0] = ratio;
    }

}
