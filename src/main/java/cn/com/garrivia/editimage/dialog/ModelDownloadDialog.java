/*
 * Drives one model download through an idle state (download button), a running state (progress bar
 * and percent text) and an end state (finished or failed). startDownload asks AiModelManager for
 * the MODNet download or the download of the given cutout type, and keeps the returned handle so
 * close can cancel it. The download callbacks lead to onDownloadFinished and onDownloadFailed,
 * which clear downloadRunning and then either report through a toast while the dialog is off
 * screen or update the dialog. detach drops the listener so a late completion reaches no caller.
 */
package cn.com.garrivia.editimage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.databinding.DialogModelDownloadBinding;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.ui.update.DialogKeyListener;

/**
 * Asks to download the AI models a feature needs (the cutout models of a type, or MODNet), shows
 * the download progress, and tells the listener once the models are in place. Back during a
 * download hides the dialog and lets the download go on in the background.
 */
public class ModelDownloadDialog extends Dialog {

    /**
     * Called once the download succeeded, and only while the activity is neither finishing nor
     * destroyed.
     */
    public interface Listener {
        void onModelReady();
    }

    /** Key-listener mode of this dialog (mode 0 is the update dialog). */
    public static final int MODE_NONE = 1;

    /** The running download; runInBackground is set when the dialog was hidden during it. */
    public static final class DownloadController {
        /**
         * volatile so a write is visible across threads without locking; showForeground clears it
         * and onDownloadFinished reads it to decide on the completion toast.
         */
        public volatile boolean runInBackground;
        @Nullable public AiModelManager.DownloadHandle handle;
    }

    public final Activity activity;
    public final AiModelManager modelManager;
    @Nullable public final AutoCutoutType type;
    public final boolean modNet;
    public final long sizeMb;
    @Nullable public Listener listener;
    /**
     * Guards startDownload against a second tap and tells close whether there is anything to
     * cancel; success, failure and close all clear it.
     */
    public boolean downloadRunning;
    public final DownloadController downloadController = new DownloadController();
    public DialogModelDownloadBinding binding;

    public ModelDownloadDialog(@NonNull Activity activity, @NonNull AiModelManager modelManager,
                               @Nullable AutoCutoutType type, long sizeMb, @Nullable Listener listener) {
        // This constructor is always for a cutout type; MODNet goes through createForModNet, which
        // passes a null type.
        this(activity, modelManager, type, false, sizeMb, listener);
    }

    private ModelDownloadDialog(Activity activity, AiModelManager modelManager, AutoCutoutType type,
                                boolean modNet, long sizeMb, Listener listener) {
        super(activity, AppResourceIds.style.model_download_dialog);
        this.activity = activity;
        this.modelManager = modelManager;
        this.type = type;
        this.modNet = modNet;
        this.sizeMb = sizeMb;
        this.listener = listener;
    }

    public static ModelDownloadDialog createForModNet(@NonNull Activity activity, @NonNull AiModelManager modelManager,
                                                      long sizeMb, @Nullable Listener listener) {
        return new ModelDownloadDialog(activity, modelManager, null, true, sizeMb, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogModelDownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back and outside touches never cancel the dialog; keys go to the DialogKeyListener, and
        // the close icon is the on-screen way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogKeyListener(this, MODE_NONE));
        binding.tvTitle.setText(AppResourceIds.string.shape_cutout_model_title);
        // sizeMb, a long, is passed as a format argument of the message string.
        binding.tvMessage.setText(activity.getString(AppResourceIds.string.shape_cutout_model_message_size, sizeMb));
        binding.ivClose.setOnClickListener(v -> close());
        binding.tvDownload.setOnClickListener(v -> startDownload());
        showIdle();
    }

    public boolean isDownloadRunning() {
        return downloadRunning;
    }

    /** Brings a download that runs in the background back on screen. */
    public void showForeground() {
        downloadController.runInBackground = false;
        // show() reuses the views built in the first onCreate, so the running layout is set again
        // after it; the progress bar keeps the last percentage it was given.
        show();
        if (downloadRunning && binding != null) {
            binding.tvTitle.setText(AppResourceIds.string.shape_cutout_model_downloading_title);
            binding.tvDownload.setVisibility(View.GONE);
            binding.progressContainer.setVisibility(View.VISIBLE);
            binding.progressDownload.setVisibility(View.VISIBLE);
        }
    }

    /** The owner is going away: no more callbacks; a running download still completes its file. */
    public void detach() {
        listener = null;
        if (isShowing()) {
            // Unlike close(), this does not cancel a running download; its completion still runs
            // onDownloadFinished but finds no listener.
            dismiss();
        }
    }

    private void close() {
        // Only a running download with a handle is cancelled; after success or failure close just
        // dismisses.
        if (downloadRunning && downloadController.handle != null) {
            downloadController.handle.cancel();
            downloadRunning = false;
        }
        dismiss();
    }

    private void showIdle() {
        binding.tvDownload.setVisibility(View.VISIBLE);
        binding.tvDownload.setText(AppResourceIds.string.shape_cutout_model_download);
        binding.progressContainer.setVisibility(View.GONE);
        binding.progressDownload.setVisibility(View.GONE);
        binding.tvProgress.setVisibility(View.GONE);
    }

    private void startDownload() {
        if (downloadRunning) {
            return;
        }
        downloadRunning = true;
        binding.tvTitle.setText(AppResourceIds.string.shape_cutout_model_downloading_title);
        binding.tvDownload.setVisibility(View.GONE);
        binding.progressContainer.setVisibility(View.VISIBLE);
        binding.progressDownload.setVisibility(View.VISIBLE);
        binding.progressDownload.setMax(100);
        binding.progressDownload.setProgress(0);
        binding.tvProgress.setVisibility(View.VISIBLE);
        binding.tvProgress.setText(AppResourceIds.string.model_download_progress_initial);
        AiModelManager.DownloadListener downloadListener = new AiModelManager.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                binding.progressDownload.setProgress(percent);
                binding.tvProgress.setText(activity.getString(AppResourceIds.string.percentage_format, percent));
            }

            @Override
            public void onSuccess() {
                onDownloadFinished();
            }

            @Override
            public void onFailure(@NonNull String message) {
                onDownloadFailed(message);
            }
        };
        // The handle is stored once the call returns, so close can cancel only after the manager
        // has handed it back.
        downloadController.handle = modNet
                ? modelManager.downloadModNet(downloadListener)
                : modelManager.download(type, downloadListener);
    }

    private void onDownloadFinished() {
        downloadRunning = false;
        if (downloadController.runInBackground) {
            Toast.makeText(activity.getApplicationContext(),
                    AppResourceIds.string.shape_cutout_model_background_completed, Toast.LENGTH_SHORT).show();
        }
        if (isShowing()) {
            dismiss();
        }
        // Read once into a local so a detach between the null check and the call cannot null it.
        Listener current = listener;
        if (current != null && !activity.isFinishing() && !activity.isDestroyed()) {
            current.onModelReady();
        }
    }

    private void onDownloadFailed(String message) {
        downloadRunning = false;
        String text = activity.getString(AppResourceIds.string.shape_cutout_model_download_failed, message);
        // When the dialog is hidden, the error goes to a toast on the application context and the
        // views are left as they are.
        if (!isShowing()) {
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        binding.tvMessage.setText(text);
        // Going back to idle shows the download button again, so the user can retry from the same
        // dialog.
        showIdle();
    }
}
