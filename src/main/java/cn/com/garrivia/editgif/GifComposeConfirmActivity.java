/*
 * Previews an exported GIF and re-encodes it whenever the loop mode or size percent changes.
 * onCreate reads the GIF, frames directory and template data paths from the intent, and it
 * finishes at once if the GIF is unusable. Each change bumps encodeToken and queues a job on a
 * single background executor. The job posts its file back to the UI thread, where a result whose
 * token is no longer current is dropped. outputGif starts as the source GIF and is replaced by
 * each successful re-encode; confirm hands it on, asking first when it is over the size limit.
 */
package cn.com.garrivia.editgif;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.task.MultiListenerCallback;
import app.tasks.NamedThreadFactory;
import app.tasks.TaskRunnable;
import cn.com.garrivia.R;
import cn.com.garrivia.editgif.converter.GifComposeProcessor;
import cn.com.garrivia.editgif.databinding.ActivityGifComposeConfirmBinding;
import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.dialog.CenterConfirmDialog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compose-confirm screen opened after the GIF editor exports: previews the GIF, lets the user pick
 * the loop count and the output size (re-encoded by FFmpeg from the export's frame list), then
 * hands the result to the save/share/upload dialog.
 */
public class GifComposeConfirmActivity extends AbstractMergeActivity {
    private static final String EXTRA_GIF_PATH = "gif_path";
    private static final String EXTRA_FRAMES_DIR = "frames_dir";
    private static final String EXTRA_TEMPLATE_DATA = "template_data";
    private static final String EXTRA_RETURN_TO_EDITOR = "return_to_editor";
    // WeChat refuses GIF stickers above this size.
    private static final long WECHAT_GIF_MAX_BYTES = 8L * 1024 * 1024;

    private ActivityGifComposeConfirmBinding binding;
    /**
     * Queued jobs run one at a time in submission order, and each is given a cancel check that
     * turns true once a newer request exists.
     */
    private final ExecutorService encodeExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    /**
     * Generation counter: every new request, every cancel and onDestroy increment it. A background
     * result is used only if its captured token still equals the current value, e.g. after
     * requests 1 and 2, result 1 is dropped.
     */
    private final AtomicInteger encodeToken = new AtomicInteger(0);
    private final GifComposeAnimationEndCallback animationCallback = new GifComposeAnimationEndCallback(this);
    private GifDrawable currentGifDrawable;
    /**
     * The defaults match the initial UI: an infinite loop and 100 percent, which is seek bar
     * progress 90.
     */
    private GifComposeProcessor.LoopMode selectedLoopMode = GifComposeProcessor.LoopMode.INFINITE;
    private int selectedSizePercent = 100;
    private File sourceGif;
    private File framesDir;
    private File templateDataFile;
    /**
     * The preview, the size label and confirm all read outputGif; it is never null once onCreate
     * passes the file check.
     */
    private File outputGif;
    private boolean returnToExistingTemplateEditor;

    public static void start(Activity from, String gifPath, @Nullable String framesDirPath,
                             @Nullable String templateDataPath, boolean returnToExistingTemplateEditor) {
        Intent intent = new Intent(from, GifComposeConfirmActivity.class);
        intent.putExtra(EXTRA_GIF_PATH, gifPath);
        intent.putExtra(EXTRA_FRAMES_DIR, framesDirPath);
        intent.putExtra(EXTRA_TEMPLATE_DATA, templateDataPath);
        intent.putExtra(EXTRA_RETURN_TO_EDITOR, returnToExistingTemplateEditor);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGifComposeConfirmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        String gifPath = intent.getStringExtra(EXTRA_GIF_PATH);
        sourceGif = gifPath == null ? null : new File(gifPath);
        // An unusable GIF ends the screen here, before any listener is set or any preview is
        // loaded.
        if (!GifComposeProcessor.isNonEmptyFile(sourceGif)) {
            Toast.makeText(this, R.string.invalid_gif_path, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String framesPath = intent.getStringExtra(EXTRA_FRAMES_DIR);
        // framesDir and templateDataFile stay null when their extras are absent, and they are
        // passed on as they are to the re-encoder and the result dialog.
        framesDir = framesPath == null ? null : new File(framesPath);
        String dataPath = intent.getStringExtra(EXTRA_TEMPLATE_DATA);
        templateDataFile = dataPath == null ? null : new File(dataPath);
        returnToExistingTemplateEditor = intent.getBooleanExtra(EXTRA_RETURN_TO_EDITOR, false);
        // Until the first re-encode succeeds, the source GIF itself is the output.
        outputGif = sourceGif;

        // Back and cancel are wired to the same listener type, so they behave alike.
        binding.ivBack.setOnClickListener(new ComposeConfirmFirstClick(this));
        binding.btnCancel.setOnClickListener(new ComposeConfirmFirstClick(this));
        binding.btnConfirm.setOnClickListener(new ComposeConfirmSecondClick(this));
        binding.ivPlay.setOnClickListener(new ComposeConfirmThirdClick(this));
        binding.tvLoopInfinite.setOnClickListener(new LoopModeClickListener(this, GifComposeProcessor.LoopMode.INFINITE));
        binding.tvLoop1.setOnClickListener(new LoopModeClickListener(this, GifComposeProcessor.LoopMode.ONCE));
        binding.tvLoop2.setOnClickListener(new LoopModeClickListener(this, GifComposeProcessor.LoopMode.TWICE));
        binding.tvLoop3.setOnClickListener(new LoopModeClickListener(this, GifComposeProcessor.LoopMode.THRICE));
        // The bar runs 0..90 for 10..100 percent.
        binding.sbSizeAdjust.setMax(90);
        // Progress is the percent minus 10, e.g. 100 percent is progress 90 and 40 percent is
        // progress 30.
        binding.sbSizeAdjust.setProgress(selectedSizePercent - 10);
        binding.sbSizeAdjust.setOnSeekBarChangeListener(new MultiModeSeekBarListener(0, this));
        // The highlight, percent text, ticks and size label are drawn for the default selection
        // before any re-encode runs.
        updateLoopHighlight();
        triggerUpdateSizePercentText(this, selectedSizePercent);
        triggerUpdateTickHighlight(this, selectedSizePercent);
        updateFileSize();
        // The overlay starts hidden; confirm is refused while it is visible.
        binding.flLoadingOverlay.setVisibility(View.GONE);
        loadPreview(true);
    }

    @Override
    public void onDestroy() {
        // Bumping the token first makes any running job see itself as stale and turns its
        // UI-thread result into a no-op.
        encodeToken.incrementAndGet();
        // shutdownNow interrupts the running job and discards queued ones.
        encodeExecutor.shutdownNow();
        if (currentGifDrawable != null) {
            currentGifDrawable.unregisterAnimationCallback(animationCallback);
        }
        super.onDestroy();
        // binding is cleared after super.onDestroy; startGifProcessing and the progress update
        // check it for null before they touch any views.
        binding = null;
    }

    @Override
    public void mergeImage(MergeImageCallback callback) {
        // Reports the current output GIF to the merge callback at once, with null as the first and
        // fourth arguments.
        callback.onMergeCompleted(null, outputGif.getName(), outputGif, null, 2);
    }

    /** After an upload: back to the template editor, or open the saved template for editing. */
    public void restartEditFromSavedTemplate(long templateId) {
        EditGifModule.requireHost().restartEditFromSavedTemplate(this, templateId, returnToExistingTemplateEditor);
    }

    private void loadPreview(boolean autoPlay) {
        // Disk and memory caches are skipped, so each load decodes the file as it is on disk at
        // that moment.
        Glide.with(this)
                .asGif()
                .load(outputGif)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new GifPreviewLoadTarget(this, autoPlay));
    }

    private void updateLoopHighlight() {
        binding.tvLoopInfinite.setSelected(selectedLoopMode == GifComposeProcessor.LoopMode.INFINITE);
        binding.tvLoop1.setSelected(selectedLoopMode == GifComposeProcessor.LoopMode.ONCE);
        binding.tvLoop2.setSelected(selectedLoopMode == GifComposeProcessor.LoopMode.TWICE);
        binding.tvLoop3.setSelected(selectedLoopMode == GifComposeProcessor.LoopMode.THRICE);
    }

    private void updateFileSize() {
        // The label shows the current output size next to the limit, both formatted in short
        // units.
        binding.tvFileSize.setText(getString(R.string.gif_current_size_wechat_limit,
                Formatter.formatShortFileSize(this, outputGif.length()),
                Formatter.formatShortFileSize(this, WECHAT_GIF_MAX_BYTES)));
    }

    // ===== Entry points of the screen's listeners and tasks =====

    public static ActivityGifComposeConfirmBinding bindingOf(GifComposeConfirmActivity activity) {
        // These static helpers let the separate listener and task classes read and change the
        // screen's private state.
        return activity.binding;
    }

    public static ActivityGifComposeConfirmBinding getBinding(GifComposeConfirmActivity activity) {
        return activity.binding;
    }

    public static void setCurrentGifDrawable(GifComposeConfirmActivity activity, GifDrawable drawable) {
        activity.currentGifDrawable = drawable;
    }

    public static GifComposeAnimationEndCallback getAnimationCallback(GifComposeConfirmActivity activity) {
        return activity.animationCallback;
    }

    public static GifComposeProcessor.LoopMode getSelectedLoopMode(GifComposeConfirmActivity activity) {
        return activity.selectedLoopMode;
    }

    public static int getSelectedSizePercent(GifComposeConfirmActivity activity) {
        return activity.selectedSizePercent;
    }

    public static void setSelectedSizePercent(GifComposeConfirmActivity activity, int percent) {
        activity.selectedSizePercent = percent;
    }

    public static Thread newEncodeThread(Runnable runnable) {
        return new Thread(runnable, "gif-compose-encode");
    }

    /** Rounds to the nearest step of 10 within 10..100, e.g. 44 gives 40 and 45 gives 50. */
    public static int snapSizePercentToStep(int percent) {
        // Out-of-range input is clamped, e.g. 3 gives 10 and 130 gives 100.
        return Math.max(10, Math.min(100, Math.round(percent / 10f) * 10));
    }

    public static void selectLoopModeAndRefresh(GifComposeConfirmActivity activity, GifComposeProcessor.LoopMode loopMode) {
        // Selecting the mode that is already current returns early, so no re-encode is queued.
        if (activity.selectedLoopMode == loopMode) return;
        activity.selectedLoopMode = loopMode;
        activity.updateLoopHighlight();
        triggerRefreshOutput(activity);
    }

    public static void triggerUpdateSizePercentText(GifComposeConfirmActivity activity, int percent) {
        activity.binding.tvSizePercent.setText(percent + "%");
    }

    public static void triggerUpdateTickHighlight(GifComposeConfirmActivity activity, int percent) {
        ActivityGifComposeConfirmBinding b = activity.binding;
        TextView[] ticks = {b.tvTick10, b.tvTick20, b.tvTick30, b.tvTick40, b.tvTick50,
                b.tvTick60, b.tvTick70, b.tvTick80, b.tvTick90, b.tvTick100};
        for (int i = 0; i < ticks.length; i++) {
            // Tick i stands for (i + 1) * 10 percent, so only an exact step lights up; e.g. 40
            // selects index 3, and an off-step value such as 45 selects none.
            ticks[i].setSelected((i + 1) * 10 == percent);
        }
    }

    /** Re-encodes with the selected loop mode and size; a newer request makes older results stale. */
    public static void triggerRefreshOutput(GifComposeConfirmActivity activity) {
        // The token is taken before the job is queued, so this request supersedes every earlier
        // one straight away.
        int token = activity.encodeToken.incrementAndGet();
        // The visible overlay also blocks confirm until this result arrives.
        triggerShowLoadingDialog(activity);
        // The job captures the loop mode and size at queue time, so later UI changes do not alter
        // it.
        activity.encodeExecutor.execute(new DeferredActivityRunnable(activity, activity.selectedLoopMode,
                activity.selectedSizePercent, token, 0));
    }

    /** Runs on the encode thread. */
    public static void triggerReencodeInBackground(GifComposeConfirmActivity activity, GifComposeProcessor.LoopMode loopMode,
                                                   int sizePercent, int token) {
        // Output goes into a gif_compose folder under the app cache; mkdirs simply returns false
        // when the folder already exists.
        File workDir = new File(activity.getCacheDir(), "gif_compose");
        workDir.mkdirs();
        // The lambda is the cancel check: it turns true as soon as a newer request, a cancel or
        // onDestroy has moved the token on.
        File out = GifComposeProcessor.reencode(workDir, activity.framesDir, activity.sourceGif, loopMode, sizePercent,
                () -> token != activity.encodeToken.get(), new MultiListenerCallback(0, activity));
        // The token travels with the result, so the UI thread can tell whether the result is still
        // current.
        activity.runOnUiThread(new TaskRunnable(activity, out, loopMode, token));
    }

    /** Back on the UI thread with a re-encoded GIF, or null when encoding failed. */
    public static void startGifProcessing(GifComposeConfirmActivity activity, @Nullable File out,
                                          GifComposeProcessor.LoopMode loopMode, int token) {
        // A stale token or a destroyed screen drops the result silently, leaving the overlay to
        // whichever request is current.
        if (token != activity.encodeToken.get() || activity.binding == null) return;
        triggerHideLoadingDialog(activity);
        // On failure the previous outputGif stays in place and its preview is not reloaded.
        if (out == null) {
            Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.outputGif = out;
        activity.updateFileSize();
        activity.loadPreview(true);
    }

    public static void triggerUpdateLoadingProgress(GifComposeConfirmActivity activity, int percent) {
        // The update is posted to the UI thread, so it can be called from any thread, and it is
        // skipped once binding is gone.
        activity.runOnUiThread(() -> {
            if (activity.binding != null) {
                activity.binding.tvLoading.setText(percent + "%");
            }
        });
    }

    public static void triggerShowLoadingDialog(GifComposeConfirmActivity activity) {
        activity.binding.tvLoading.setText(R.string.gif_exporting_compose);
        activity.binding.flLoadingOverlay.setVisibility(View.VISIBLE);
    }

    public static void triggerHideLoadingDialog(GifComposeConfirmActivity activity) {
        activity.binding.flLoadingOverlay.setVisibility(View.GONE);
    }

    public static void triggerCancelAndFinish(GifComposeConfirmActivity activity) {
        // The token bump marks any running re-encode as stale before the screen closes.
        activity.encodeToken.incrementAndGet();
        activity.finish();
    }

    /** Above the WeChat limit the user is asked first; otherwise the result dialog opens. */
    public static void triggerConfirmComposition(GifComposeConfirmActivity activity) {
        // While a re-encode is running, confirm is ignored, so the file handed on is always a
        // finished one.
        if (activity.binding.flLoadingOverlay.getVisibility() == View.VISIBLE) return;
        // The check is inclusive, e.g. a file of exactly 8,388,608 bytes still goes straight to
        // the result dialog.
        if (activity.outputGif.length() <= WECHAT_GIF_MAX_BYTES) {
            triggerShowResultDialog(activity);
            return;
        }
        CenterConfirmDialog dialog = new CenterConfirmDialog(activity);
        // The dialog reuses the size label text as its message.
        dialog.setMessage(activity.binding.tvFileSize.getText());
        dialog.setCancelText(activity.getString(R.string.gif_compose_shrink_emoji));
        dialog.setConfirmText(activity.getString(R.string.gif_compose_confirm_anyway));
        // Only the confirm button gets a listener here, and it goes on to the result dialog
        // despite the size.
        dialog.setOnConfirmClickListener(new ConfirmDialogClickListener(activity, dialog));
        dialog.show();
    }

    public static void triggerDismissDialog(CenterConfirmDialog dialog) {
        dialog.dismiss();
    }

    public static void triggerShowResultDialog(GifComposeConfirmActivity activity) {
        EditGifModule.requireHost().showGifResult(activity, activity.outputGif, activity.templateDataFile);
    }

    public static void triggerReplayPreview(GifComposeConfirmActivity activity) {
        // Before the first preview has loaded there is no drawable, so the file is loaded again
        // with autoplay instead.
        if (activity.currentGifDrawable == null) {
            activity.loadPreview(true);
            return;
        }
        // The play button hides while the GIF restarts from its first frame.
        activity.binding.ivPlay.setVisibility(View.GONE);
        activity.currentGifDrawable.startFromFirstFrame();
    }
}
