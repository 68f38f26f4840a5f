/*
 * Runs the paint tool of the image editor. It takes the activity's shared paint canvas and
 * connects to it ten colour swatches, a no-colour option, paint and eraser toggles, a colour
 * picker and width slider with their own listeners, and undo/redo buttons backed by a history
 * controller. Each completed stroke is recorded in that history, and bitmaps the history hands
 * back are restored into the canvas. On confirm, a frozen copy of the drawing goes to a single
 * background thread. saveFuture, saveVersion and pendingAction describe the one outstanding save,
 * and cancelPendingSave resets them before each new save and on teardown.
 */
package cn.com.garrivia.editimage.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.R;
import cn.com.garrivia.editimage.databinding.FragmentEditImagePaintBinding;
import cn.com.garrivia.editimage.dialog.EditorDialogs;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.editimage.view.PaintCanvasView;
import cn.com.garrivia.editimage.widget.PaintHistoryController;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import imaging.CroppedBitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PaintFragment extends BaseEditFragment
        implements View.OnClickListener,
        PaintCanvasView.OnStrokeCompletedListener,
        PaintHistoryController.OnHistoryBitmapChangedListener {

    public static PaintFragment newInstance() {
        return new PaintFragment();
    }

    /**
     * Trims the fully transparent border of the bitmap. The source bitmap is handed to BitmapReaper
     * unless it is itself the result; returns null when nothing is drawn or the thread is interrupted.
     */
    public static CroppedBitmap cropToContent(Bitmap bitmap) {
        // The bounds start inverted (left = width, right = -1, and the same for top and bottom),
        // so if no pixel is found right stays below left and no Rect is built.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] rowPixels = new int[width];
        int right = -1;
        int bottom = -1;
        int left = width;
        int top = height;
        boolean interrupted = false;
        for (int y = 0; y < height; y++) {
            // Interruption is checked once per row, so Future.cancel(true) or shutdownNow stops a
            // long scan early and the method returns null.
            if (Thread.currentThread().isInterrupted()) {
                interrupted = true;
                break;
            }
            bitmap.getPixels(rowPixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // The unsigned shift keeps only the alpha byte, so any pixel that is not fully
                // transparent counts, however faint. For example, 0x01000000 gives 1.
                if (rowPixels[x] >>> 24 != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        Rect bounds = null;
        if (!interrupted && right >= left && bottom >= top) {
            // Rect right and bottom are exclusive, hence the +1. A single visible pixel at (3,5)
            // gives bounds (3,5,4,6), which is 1×1.
            bounds = new Rect(left, top, right + 1, bottom + 1);
        }
        // Interruption is checked again here, so a cancel that arrives after the scan still skips
        // creating the new bitmap.
        if (bounds != null && !Thread.currentThread().isInterrupted()) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
            // Bitmap.createBitmap can return the source itself when the bounds cover the whole
            // bitmap. The source is only queued for release when a distinct bitmap came back.
            if (cropped != bitmap) {
                BitmapReaper.enqueue(bitmap);
            }
            return new CroppedBitmap(cropped, bounds.left, bounds.top);
        }
        BitmapReaper.enqueue(bitmap);
        return null;
    }

    @Nullable
    public FragmentEditImagePaintBinding binding;
    /**
     * One worker thread means saves run one after another; onDestroy shuts it down with
     * interruption.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Any posts to this handler are dropped in onDestroy.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PaintCanvasView canvasView;
    public Dialog loadingDialog;
    public Future saveFuture;
    /**
     * Bumped by every cancelPendingSave and again just before a submit, so each task gets its own
     * token. From 3, cancel makes it 4, submit hands 5 to the task, and a later cancel makes it 6,
     * so it no longer equals 5.
     */
    public int saveVersion;
    /**
     * Runs after a save or in place of one. It is cleared by cancelPendingSave and taken over by
     * finishWithoutSaving.
     */
    public Runnable pendingAction;
    @Nullable
    public PaintHistoryController historyController;
    public int currentColor = Color.rgb(235, 195, 67);
    /**
     * Maps swatch view ids to colours; it is refilled in onViewCreated.
     */
    public final SparseIntArray colorIds = new SparseIntArray();
    /**
     * The swatch currently marked selected, so the next choice can unmark it.
     */
    public View selectedColorView;

    @Override
    public void applyImage() {
        saveImage(null);
    }

    @Override
    public void applyImageAndThen(@NonNull Runnable action) {
        saveImage(action);
    }

    @Override
    public void backToMain() {
        // Local copies are taken so the null check and the calls below see the same references.
        PaintCanvasView paintCanvasView = canvasView;
        EditImageActivity activity = this.activity;
        if (activity == null || paintCanvasView == null) {
            return;
        }
        activity.setFragmentMode(0);
        activity.mainImageLayout.setVisibility(View.VISIBLE);
        activity.bannerFlipper.showPrevious();
        paintCanvasView.setVisibility(View.GONE);
        // History is cleared and the canvas reset so the next time the tool opens it starts from
        // an empty drawing and no undo steps.
        if (historyController != null) {
            historyController.clearHistory();
        }
        paintCanvasView.reset();
        shortBottomGallery();
        activity.bottomGallery.setCurrentItem(0);
    }

    public final void cancelPendingSave() {
        // Raising the version first means a task that is already running holds an outdated token
        // even if cancel cannot stop it.
        saveVersion++;
        if (saveFuture != null) {
            saveFuture.cancel(true);
            saveFuture = null;
        }
        // Dropping pendingAction here means a cancelled or replaced save never runs its follow-up.
        pendingAction = null;
        dismissLoadingDialog();
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void finishWithoutSaving() {
        // The action is read and cleared before backToMain so it runs at most once, even if
        // backToMain leads back into this fragment.
        Runnable action = pendingAction;
        pendingAction = null;
        backToMain();
        if (action != null) {
            action.run();
        }
    }

    public final void saveImage(@Nullable Runnable successAction) {
        // With no view or canvas there is nothing to save, so the follow-up runs at once instead
        // of being lost.
        if (binding == null || canvasView == null || activity == null) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        // This must come before pendingAction is set, because cancelPendingSave clears
        // pendingAction.
        cancelPendingSave();
        pendingAction = successAction;
        Bitmap sourceBitmap = canvasView.getDrawingBitmap();
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            finishWithoutSaving();
            return;
        }
        Bitmap frozenBitmap;
        try {
            // An immutable ARGB_8888 copy is made so later strokes on the live canvas cannot
            // change what the background task reads. A failed or null copy ends the tool without
            // saving but still runs the follow-up.
            frozenBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
        } catch (RuntimeException | OutOfMemoryError copyFailure) {
            Log.e("EditImage_Tag", "Unable to copy paint bitmap", copyFailure);
            finishWithoutSaving();
            return;
        }
        if (frozenBitmap == null) {
            finishWithoutSaving();
            return;
        }
        // The dialog is only shown while the activity is alive, so loadingDialog can stay null and
        // dismissLoadingDialog allows for that.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            loadingDialog = EditorDialogs.createLoadingDialog(requireContext(), R.string.saving_image, false);
            loadingDialog.show();
        }
        // The incremented value matches the version saved above, so a later cancelPendingSave
        // makes this task's token outdated.
        int version = ++saveVersion;
        saveFuture = executor.submit(new FragmentResultTask(this, frozenBitmap, version));
    }

    @Override
    public void onClick(View v) {
        if (binding == null || canvasView == null) {
            return;
        }
        int id = v.getId();
        if (v == binding.ivCancelPaint) {
            backToMain();
        } else if (id == R.id.cvRed_DA4635 || id == R.id.cvOrange_DE892A || id == R.id.cvYellow_E1D04E
                || id == R.id.cvGreen_82AF4C || id == R.id.cvCyan_33887B || id == R.id.cvBlue_3B98DC
                || id == R.id.cvPurple_3D49A2 || id == R.id.cvPurple_8E29A6 || id == R.id.cvBlack
                || id == R.id.cvWhite) {
            // Selecting a swatch unmarks the previous swatch and the no-colour option, so only one
            // choice shows as selected.
            if (selectedColorView != null) selectedColorView.setSelected(false);
            binding.vNoBgColor.setSelected(false);
            v.setSelected(true);
            selectedColorView = v;
            // An id missing from colorIds keeps the current colour instead of falling back to 0.
            currentColor = colorIds.get(v.getId(), currentColor);
            canvasView.setColor(currentColor);
        } else if (v == binding.ivCompletePaint) {
            applyImage();
        } else if (v == binding.vNoBgColor) {
            if (selectedColorView != null) selectedColorView.setSelected(false);
            // The value 0 has zero alpha, so strokes drawn with it are fully transparent.
            currentColor = 0;
            canvasView.setColor(currentColor);
            binding.vNoBgColor.setSelected(true);
        } else if (v == binding.ivPaint) {
            binding.ivPaint.setSelected(true);
            binding.ivEraser.setSelected(false);
            canvasView.setEraserEnabled(false);
        } else if (v == binding.ivEraser) {
            binding.ivEraser.setSelected(true);
            binding.ivPaint.setSelected(false);
            canvasView.setEraserEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditImagePaintBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Pending work is cancelled before the executor is shut down, so the interrupt reaches a
        // running save and the dialog is closed before the fragment goes away.
        cancelPendingSave();
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        cancelPendingSave();
        if (binding != null) {
            // Listeners are removed so the picker and slider cannot call back after binding is set
            // to null below.
            binding.cpvColorPicker.setOnColorPickerChangeListener(null);
            binding.cpvPaintWidthValue.setOnPercentageChangeListener(null);
        }
        if (historyController != null) {
            historyController.release();
            historyController = null;
        }
        if (canvasView != null) {
            // The canvas belongs to the activity and outlives this view, so its stroke listener is
            // detached to stop calls into a fragment with no view.
            canvasView.setOnStrokeCompletedListener(null);
        }
        selectedColorView = null;
        canvasView = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onHistoryBitmapChanged(@NonNull Bitmap bitmap) {
        // A recycled bitmap is ignored because restoring it into the canvas would fail.
        if (canvasView != null && bitmap != null && !bitmap.isRecycled()) {
            canvasView.restoreBitmap(bitmap);
        }
    }

    @Override
    public void onShow() {
        // Does nothing until onViewCreated has run and an activity is attached.
        if (binding == null || activity == null || canvasView == null) {
            return;
        }
        EditImageActivity activity = this.activity;
        activity.setFragmentMode(6);
        activity.clearStickerFocus();

        activity.bannerFlipper.showNext();

        canvasView.setVisibility(View.VISIBLE);

        Drawable toolbarBg = ContextCompat.getDrawable(getContext(), R.drawable.bg_edit_image_tool_panel);
        int paintHeight = (int) getResources().getDimension(R.dimen.image_edit_bottom_gallery_paint_height);
        updateBottomGallery(paintHeight, toolbarBg);
    }

    @Override
    public void onStrokeCompleted(Bitmap before, Bitmap after) {
        if (historyController != null) {
            historyController.recordChange(before, after);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding is non-null here because onCreateView has just set it. The canvas comes from the
        // activity, not from this fragment's layout.
        canvasView = ensureEditActivity().mPaintView;
        binding.ivCancelPaint.setOnClickListener(this);
        binding.ivCompletePaint.setOnClickListener(this);
        binding.vNoBgColor.setOnClickListener(this);
        binding.ivPaint.setOnClickListener(this);
        binding.ivEraser.setOnClickListener(this);
        binding.ivPaint.setSelected(true);
        // The controller gets this fragment as its listener and the two buttons as its undo and
        // redo controls.
        historyController = new PaintHistoryController(
                this,
                binding.ivBackward,
                binding.ivForward
        );

        // The map is rebuilt each time the view is created, so a recreated view starts from the
        // same swatch table.
        colorIds.clear();
        colorIds.put(R.id.cvRed_DA4635, Color.rgb(0xDA, 0x46, 0x35));
        colorIds.put(R.id.cvOrange_DE892A, Color.rgb(0xDE, 0x89, 0x2A));
        colorIds.put(R.id.cvYellow_E1D04E, Color.rgb(0xE1, 0xD0, 0x4E));
        colorIds.put(R.id.cvGreen_82AF4C, Color.rgb(0x82, 0xAF, 0x4C));
        colorIds.put(R.id.cvCyan_33887B, Color.rgb(0x33, 0x88, 0x7B));
        colorIds.put(R.id.cvBlue_3B98DC, Color.rgb(0x3B, 0x98, 0xDC));
        colorIds.put(R.id.cvPurple_3D49A2, Color.rgb(0x3D, 0x49, 0xA2));
        colorIds.put(R.id.cvPurple_8E29A6, Color.rgb(0x8E, 0x29, 0xA6));
        colorIds.put(R.id.cvBlack, Color.BLACK);
        colorIds.put(R.id.cvWhite, Color.WHITE);
        binding.cvRedDA4635.setOnClickListener(this);
        binding.cvOrangeDE892A.setOnClickListener(this);
        binding.cvYellowE1D04E.setOnClickListener(this);
        binding.cvGreen82AF4C.setOnClickListener(this);
        binding.cvCyan33887B.setOnClickListener(this);
        binding.cvBlue3B98DC.setOnClickListener(this);
        binding.cvPurple3D49A2.setOnClickListener(this);
        binding.cvPurple8E29A6.setOnClickListener(this);
        binding.cvBlack.setOnClickListener(this);
        binding.cvWhite.setOnClickListener(this);

        ColorPickerView cpvPaintWidthValue = binding.cpvPaintWidthValue;
        ColorPickerView cpvColorPicker = binding.cpvColorPicker;
        cpvColorPicker.setOnColorPickerChangeListener(new PaintColorChangeListener(this));
        cpvPaintWidthValue.setColors(new int[]{Color.rgb(235, 195, 67), Color.rgb(235, 195, 67)});
        cpvPaintWidthValue.setOnPercentageChangeListener(new PaintWidthChangeListener(this));
        cpvColorPicker.setPercentage(0.2f);
        cpvPaintWidthValue.setPercentage(0.2f);
        // The starting width is applied to the label and to the canvas together, so they agree
        // before the slider is first moved.
        int initialStrokeWidth = 20;
        binding.tvPaintWidthValue.setText(getString(R.string.canvas_size_short, initialStrokeWidth));
        canvasView.setStrokeWidth(initialStrokeWidth);
        // The colour is reset to the same default as the field, so a recreated view does not keep
        // a colour chosen on an earlier view.
        currentColor = Color.rgb(235, 195, 67);
        canvasView.setColor(currentColor);
        canvasView.setOnStrokeCompletedListener(this);
    }
}
