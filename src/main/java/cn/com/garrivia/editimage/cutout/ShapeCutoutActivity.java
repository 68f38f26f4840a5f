/*
 * Hosts the cutout screen. It loads the image named by the intent URI on a single-thread executor,
 * keeps an undo/redo history of shape selections, and runs automatic cutouts on the
 * CutoutController's executor. Before an auto run it checks that the needed models are present and
 * offers a download dialog if they are not; each run's callbacks carry a new requestToken.
 * onDestroy bumps the token, stops both executors, closes the processors and hands the bitmaps it
 * holds to BitmapReaper.
 */
package cn.com.garrivia.editimage.cutout;

import app.task.ActivityTask;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.widget.TextViewCompat;

import cn.com.garrivia.editgif.MultiTaskCallback;
import cn.com.garrivia.editgif.MultiActionTask;
import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.ActivityShapeCutoutBinding;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.system.SystemBarInsetsController;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import cn.com.garrivia.ui.update.DialogButtonListener;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cutout.CutoutController;
import app.cutout.OnnxSegmenter;
import app.cutout.CutoutTask;
import app.cutout.AutoCutoutTask;
import cutout.CutoutSelectionListener;
import app.cutout.ShapeCutoutCallback;
import cutout.ShapeCutoutClickListener;
import relay.RelayCallback;

public final class ShapeCutoutActivity extends AppCompatActivity {

    /**
     * Ordinal of HEAD, which is 0 in the current enum order; it changes if the enum is reordered.
     */
    public static final int DEFAULT_INDEX = AutoCutoutType.HEAD.ordinal();

    public ActivityShapeCutoutBinding binding;
    /**
     * Runs the image load task started in onCreate, separate from the cutout executor.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Selection history with historyIndex at the current entry; -1 means empty, and entries after
     * historyIndex are redo states.
     */
    public final ArrayList<ShapeCutoutEditorView.SelectionState> history = new ArrayList<>();
    /**
     * Candidate bitmaps for the universal selector; they are queued to BitmapReaper whenever the
     * list is released.
     */
    public final ArrayList<Bitmap> borrowedBitmaps = new ArrayList<>();
    public int historyIndex = -1;
    public Bitmap sourceBitmap;
    public CutoutController cutoutProcessor;
    /**
     * Incremented before each auto run and in onDestroy; each run's callbacks capture the value,
     * so after any later increment a captured token no longer matches.
     */
    public int requestToken;
    public AiModelManager modelManager;
    @Nullable public ModelDownloadDialog downloadDialog;
    public AutoCutoutType autoType = AutoCutoutType.HEAD;
    /**
     * True while the shape tab is active; undo and redo are enabled only in this mode.
     */
    public boolean shapeMode = true;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShapeCutoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SystemBarInsetsController.apply(this, binding.getRoot(),
                ContextCompat.getColor(this, AppResourceIds.color.white));
        modelManager = AiModelManager.getInstance(this);
        cutoutProcessor = new CutoutController(this, modelManager);
        binding.btnClose.setOnClickListener(new ShapeCutoutClickListener(this, 0));
        binding.btnConfirm.setOnClickListener(new ShapeCutoutClickListener(this, 1));
        binding.btnUndo.setOnClickListener(new ShapeCutoutClickListener(this, 2));
        binding.btnRedo.setOnClickListener(new ShapeCutoutClickListener(this, 3));
        binding.shapeSelector.setOnShapeSelectedListener(new CutoutSelectionListener(this));
        binding.categoryShape.setOnClickListener(new ShapeCutoutClickListener(this, 4));
        binding.categoryAuto.setOnClickListener(new ShapeCutoutClickListener(this, 5));
        binding.autoSelector.setOnAutoTypeSelectedListener(new CutoutSelectionListener(this));
        binding.universalSelector.setOnCandidateSelectedListener(new CutoutSelectionListener(this));
        binding.cutoutEditor.setOnStateCommittedListener(new CutoutSelectionListener(this));
        // Buttons and tabs are set from the empty history before the image arrives.
        updateUndoRedoButtons();
        updateCategoryTabs();
        Uri imageUri = IntentCompat.getParcelableExtra(getIntent(), ShapeCutoutContract.EXTRA_IMAGE_URI, Uri.class);
        // Without an image URI there is nothing to edit, so the screen shows a tip and closes;
        // return skips the load.
        if (imageUri == null) { TipsUtil.show(this, AppResourceIds.string.get_image_failed); finish(); return; }
        setProcessing(true);
        executor.execute(new ActivityTask(26, this, imageUri));
    }

    public final void pushSelectionState(@Nullable ShapeCutoutEditorView.SelectionState state) {
        // A state equal to the current entry in shape type and in all five float fields is
        // dropped, so repeated commits add no undo steps. Float.compare treats NaN as equal to NaN
        // and 0.0 as different from -0.0. A null state skips this check and is appended.
        if (historyIndex >= 0 && state != null) {
            ShapeCutoutEditorView.SelectionState current = history.get(historyIndex);
            if (current.shapeType == state.shapeType && Float.compare(current.centerX, state.centerX) == 0
                    && Float.compare(current.centerY, state.centerY) == 0
                    && Float.compare(current.width, state.width) == 0
                    && Float.compare(current.height, state.height) == 0
                    && Float.compare(current.rotation, state.rotation) == 0) return;
        }
        while (history.size() > historyIndex + 1) history.remove(history.size() - 1);
        // Trailing redo entries have been removed first; for example, history [A, B, C] at index 0
        // becomes [A, D] at index 1 after pushing D.
        history.add(state);
        historyIndex = history.size() - 1;
        updateUndoRedoButtons();
    }

    public final void setProcessing(boolean processing) {
        binding.processingOverlay.setVisibility(processing ? View.VISIBLE : View.GONE);
        binding.btnConfirm.setEnabled(!processing);
    }

    public final void runAutoCutout(AutoCutoutType type) {
        // Does nothing until the source image is loaded, or after it is recycled.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
        autoType = type;
        binding.autoSelector.setSelectedType(type);
        // Old universal candidates are dropped before any new run, including one that stops for a
        // download.
        releaseBorrowedBitmaps();
        setUniversalSelectorVisible(type == AutoCutoutType.UNIVERSAL);
        if (!modelManager.hasModelsFor(type)) {
            if (!modelManager.hasModelsFor(type) && !isFinishing() && !isDestroyed()) {
                if (downloadDialog != null) {
                    // An existing dialog is reused. A running download is brought back to the
                    // foreground, an idle dialog already showing is left alone, and only in other
                    // cases is a new dialog built.
                    if (downloadDialog.isDownloadRunning()) {
                        if (!downloadDialog.isShowing()) downloadDialog.showForeground();
                        return;
                    } else if (downloadDialog.isShowing()) return;
                }
                long missingBytes = modelManager.getMissingDownloadBytes(type);
                // Rounds the missing size up to whole MB with a minimum of 1: 1,500,000 bytes
                // gives (1,500,000 + 1,048,575) / 1,048,576 = 2, and 0 bytes gives 1.
                long sizeMb = Math.max(1L, (missingBytes + 1024L * 1024L - 1L) / (1024L * 1024L));
                downloadDialog = new ModelDownloadDialog(this, modelManager, type, sizeMb,
                        new MultiTaskCallback(5, this, type));
                downloadDialog.show();
            }
            return;
        }
        // Until the preference flag is true, choosing SMART shows a non-cancelable tutorial and
        // returns without starting a cutout.
        if (type == AutoCutoutType.SMART && !getSharedPreferences("shape_cutout_preferences", MODE_PRIVATE)
                .getBoolean("smart_tutorial_shown", false)) {
            new AlertDialog.Builder(this).setTitle(AppResourceIds.string.shape_cutout_smart_tutorial_title)
                    .setMessage(AppResourceIds.string.shape_cutout_smart_tutorial_message).setCancelable(false)
                    .setPositiveButton(AppResourceIds.string.shape_cutout_smart_tutorial_confirm,
                            new DialogButtonListener(1, this)).show();
            return;
        }
        final int token = ++requestToken;
        binding.cutoutEditor.clearAutoSelection();
        setProcessing(true);
        // UNIVERSAL uses its own callback pair (modes 2 and 3) and returns here, so the code below
        // sees only the other five types.
        if (type == AutoCutoutType.UNIVERSAL) {
            ShapeCutoutCallback resultCallback = new ShapeCutoutCallback(this, token, 2);
            ShapeCutoutCallback failureCallback = new ShapeCutoutCallback(this, token, 3);
            cutoutProcessor.executor.execute(new MultiActionTask(6, cutoutProcessor, failureCallback,
                    sourceBitmap, resultCallback));
            return;
        }
        ShapeCutoutCallback resultCallback = new ShapeCutoutCallback(this, token, 0);
        ShapeCutoutCallback failureCallback = new ShapeCutoutCallback(this, token, 1);
        Executor processorExecutor = cutoutProcessor.executor;
        // HEAD and FACE go to the final else, PORTRAIT goes to CutoutTask, and ANIMAL and SMART go
        // to AutoCutoutTask with the type in a different argument order.
        if (type != AutoCutoutType.HEAD && type != AutoCutoutType.FACE) {
            if (type == AutoCutoutType.PORTRAIT) {
                processorExecutor.execute(new CutoutTask(cutoutProcessor, failureCallback, sourceBitmap, resultCallback));
            } else if (type != AutoCutoutType.ANIMAL && type != AutoCutoutType.SMART) {
                if (type == AutoCutoutType.UNIVERSAL) {
                    RelayCallback relayCallback = new RelayCallback(8, resultCallback);
                    processorExecutor.execute(new MultiActionTask(6, cutoutProcessor, failureCallback,
                            sourceBitmap, relayCallback));
                } else {
                    processorExecutor.execute(new CutoutTask(cutoutProcessor, sourceBitmap, resultCallback,
                            failureCallback));
                }
            } else {
                processorExecutor.execute(new AutoCutoutTask(cutoutProcessor, type, sourceBitmap, resultCallback,
                        failureCallback));
            }
        } else {
            processorExecutor.execute(new AutoCutoutTask(cutoutProcessor, failureCallback, sourceBitmap, type,
                    resultCallback));
        }
    }

    public final void restoreHistoryState() {
        // Requires historyIndex to name an existing entry; it reapplies that state to the editor
        // and shape selector without changing the history.
        ShapeCutoutEditorView.SelectionState state = history.get(historyIndex);
        binding.cutoutEditor.restoreSelectionState(state);
        binding.shapeSelector.setSelectedShape(state.shapeType);
        updateUndoRedoButtons();
    }

    public final void updateCategoryTabs() {
        int yellow = ContextCompat.getColor(this, AppResourceIds.color.yellow_EBC343);
        int muted = Color.rgb(55, 55, 58);
        // The active tab gets yellow text, yellow tint and bold weight; the other tab gets a fixed
        // muted gray and normal weight.
        binding.categoryShape.setTextColor(shapeMode ? yellow : muted);
        binding.categoryAuto.setTextColor(shapeMode ? muted : yellow);
        TextViewCompat.setCompoundDrawableTintList(binding.categoryShape, ColorStateList.valueOf(shapeMode ? yellow : muted));
        TextViewCompat.setCompoundDrawableTintList(binding.categoryAuto, ColorStateList.valueOf(shapeMode ? muted : yellow));
        binding.categoryShape.setTypeface(null, shapeMode ? Typeface.BOLD : Typeface.NORMAL);
        binding.categoryAuto.setTypeface(null, shapeMode ? Typeface.NORMAL : Typeface.BOLD);
    }

    public final void setUniversalSelectorVisible(boolean visible) {
        binding.universalSelectorScroll.setVisibility(visible ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = binding.cutoutToolbar.getLayoutParams();
        // The toolbar is 244dp with the candidate row and 190dp without it, for example 732px or
        // 570px at density 3.
        params.height = Math.round((visible ? 244 : 190) * getResources().getDisplayMetrics().density);
        binding.cutoutToolbar.setLayoutParams(params);
    }

    public final void updateUndoRedoButtons() {
        // Undo needs an entry before the current one, so the first state cannot be undone; redo
        // needs an entry after it.
        boolean canUndo = shapeMode && historyIndex > 0,
                canRedo = shapeMode && historyIndex >= 0 && historyIndex < history.size() - 1;
        binding.btnUndo.setEnabled(canUndo); binding.btnRedo.setEnabled(canRedo);
        binding.btnUndo.setAlpha(canUndo ? 1f : .35f); binding.btnRedo.setAlpha(canRedo ? 1f : .35f);
    }

    public final void showBorrowedCandidate(int index) {
        // Out-of-range indexes are ignored, such as a stale choice after the candidates were
        // released.
        if (index < 0 || index >= borrowedBitmaps.size()) return;
        binding.universalSelector.setSelectedIndex(index);
        binding.cutoutEditor.showBorrowedAutoSelection(borrowedBitmaps.get(index));
    }

    public final void releaseBorrowedBitmaps() {
        // The editor drops its selection before the bitmaps it may be showing are queued for
        // reaping; the selector is then reset to no candidates.
        binding.cutoutEditor.clearAutoSelection();
        for (Bitmap bitmap : borrowedBitmaps) BitmapReaper.enqueue(bitmap);
        borrowedBitmaps.clear();
        binding.universalSelector.setCandidates(0);
    }

    @Override public void onDestroy() {
        requestToken++;
        if (downloadDialog != null) {
            downloadDialog.detach();
            downloadDialog = null;
        }
        if (cutoutProcessor != null) {
            cutoutProcessor.cancelled = true;
            cutoutProcessor.executor.shutdownNow();
            OnnxSegmenter contourProcessor = cutoutProcessor.contourProcessor;
            // Marking the segmenter closed and releasing its session while holding its lock waits
            // for any other code inside a block synchronized on the same lock.
            synchronized (contourProcessor.lock) {
                contourProcessor.closed = true;
                contourProcessor.releaseSession();
            }
            cutoutProcessor.backgroundRemover.close();
            cutoutProcessor.faceExtractor.close();
        }
        // Candidates and the editor are released after the cutout processor is shut down, and the
        // source bitmap goes last.
        releaseBorrowedBitmaps();
        binding.cutoutEditor.release();
        executor.shutdownNow();
        BitmapReaper.enqueue(sourceBitmap);
        sourceBitmap = null;
        super.onDestroy();
    }
}
