/*
 * Shows an update prompt and mirrors the shared download state in its button and progress bar.
 * While started, it is registered with the AppUpdateDownloadManager singleton and counted in a
 * static counter, which other code reads through isAnyShowing so that update dialogs do not stack.
 * On start it picks the install, progress or update-now view from the cached package and the
 * manager's state. Later download callbacks for its own URL move it between those views. For a
 * forced update, the close control opens an exit confirmation instead of dismissing.
 */
package cn.com.garrivia.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.R;
import cn.com.garrivia.databinding.DialogUpdateBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;

import java.util.concurrent.atomic.AtomicInteger;

public final class AppUpdateDialog extends Dialog implements AppUpdateDownloadManager.DownloadListener {
    /**
     * Raised in onStart and lowered in onStop, so it counts started update dialogs across all
     * activities.
     */
    public static final AtomicInteger showingCount = new AtomicInteger();

    public final Activity activity;
    public final boolean forceUpdate;
    public final String downloadUrl;
    public final String updateMessage;
    public DialogUpdateBinding binding;
    public AlertDialog exitDialog;
    public boolean downloading;
    public boolean installReady;

    public AppUpdateDialog(Activity activity, boolean forceUpdate, String downloadUrl, String updateMessage) {
        super(activity, R.style.update_dialog);
        // A null or empty URL throws before any field is set; a null message is stored as an empty
        // string.
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            throw new IllegalArgumentException("Download URL cannot be null or empty.");
        }
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.updateMessage = updateMessage == null ? "" : updateMessage;
    }

    public static boolean isAnyShowing() {
        return showingCount.get() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = screenWidth;
            params.height = screenHeight;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Only the release of the back key is consumed; together with setCancelable(false) this
        // keeps back from closing the dialog.
        setOnKeyListener((dialog, keyCode, event) ->
            keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP);

        binding.ivClose.setVisibility(View.VISIBLE);
        binding.tvUpdateMessage.setText(updateMessage);
        binding.tvUpdate.setOnClickListener(new DialogClickListener(this, 0));
        binding.ivClose.setOnClickListener(new DialogClickListener(this, 1));
    }

    private void startDownload() {
        if (!AppUpdateService.isSupportedDownloadUrl(downloadUrl)) {
            TipsUtil.show(activity, R.string.update_background_download_failed);
            return;
        }
        AppUpdateDownloadManager manager = AppUpdateDownloadManager.getInstance();
        if (manager.startDownload(activity, downloadUrl, updateMessage, forceUpdate)) {
            showProgress(manager.getDownloadProgress(downloadUrl));
        }
    }

    public final void handleClose() {
        if (forceUpdate) {
            // At most one exit confirmation is up at a time, so a second close tap while it shows
            // does nothing.
            if (exitDialog == null || !exitDialog.isShowing()) {
                // The continue button has no listener, so it only closes the confirmation.
                exitDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.force_update_exit_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.continue_update, null)
                    .setNegativeButton(R.string.exit_app, new DialogButtonListener(0, this))
                    .create();
                exitDialog.setOnDismissListener(new DialogDismissListener(this));
                exitDialog.show();
            }
            return;
        }
        // Dismissing does not cancel a running download in the manager; the user is only shown a
        // notice.
        if (downloading) {
            TipsUtil.show(activity, R.string.update_downloading_in_background);
        }
        dismiss();
    }

    public final void showProgress(int progress) {
        downloading = true;
        // Out-of-range values are clamped: 120 shows as 100 and -5 as 0.
        progress = Math.max(0, Math.min(100, progress));
        binding.tvUpdate.setVisibility(View.GONE);
        binding.llDownloadProgress.setVisibility(View.VISIBLE);
        binding.pbUpdateDownload.setProgress(progress);
        binding.tvDownloadProgress.setText(
            activity.getString(R.string.download_progress_percent, progress));
    }

    public final void showInstallReady() {
        downloading = false;
        binding.llDownloadProgress.setVisibility(View.GONE);
        binding.tvUpdate.setVisibility(View.VISIBLE);
        binding.tvUpdate.setEnabled(true);
        binding.tvUpdate.setText(R.string.install_now);
    }

    public final void showUpdateReady() {
        downloading = false;
        binding.llDownloadProgress.setVisibility(View.GONE);
        binding.tvUpdate.setVisibility(View.VISIBLE);
        binding.tvUpdate.setEnabled(true);
        binding.tvUpdate.setText(R.string.update_now);
    }

    @Override
    public void onDownloadProgress(@NonNull String url, int progress) {
        // Events for other URLs, or events that arrive while the dialog is not showing, are
        // ignored.
        if (downloadUrl.equals(url) && isShowing()) {
            showProgress(progress);
        }
    }

    @Override
    public void onDownloadCompleted(@NonNull String url) {
        if (!downloadUrl.equals(url) || !isShowing()) {
            return;
        }
        // Recording the prompt as shown clears the manager's pending flag, so the manager does not
        // open its own install dialog for the same download.
        installReady = true;
        AppUpdateDownloadManager.getInstance().markInstallPromptShown(downloadUrl);
        showInstallReady();
    }

    @Override
    public void onDownloadFailed(@NonNull String url) {
        if (!downloadUrl.equals(url) || !isShowing()) {
            return;
        }
        installReady = false;
        showUpdateReady();
    }

    @Override
    public void dismiss() {
        // The exit confirmation is closed first so it does not stay up after this dialog; the
        // field is cleared before the call.
        AlertDialog dialog = exitDialog;
        exitDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        showingCount.incrementAndGet();
        AppUpdateDownloadManager manager = AppUpdateDownloadManager.getInstance();
        manager.addDownloadListener(this);
        // A forced dialog upgrades the manager's task for the same URL, running or finished, so a
        // later install prompt from the manager is forced too.
        if (forceUpdate) {
            manager.promoteToForceUpdate(downloadUrl, updateMessage);
        }
        String apkFileName = AppUpdateService.getFileNameFromUrl(downloadUrl);
        // A valid cached package wins over download state: if the file is valid while the manager
        // still reports 40 percent, the install view is shown.
        installReady = AppUpdateService.hasValidCachedUpdatePackage(activity, apkFileName);
        if (installReady) {
            showInstallReady();
        } else if (manager.isDownloading(downloadUrl)) {
            showProgress(manager.getDownloadProgress(downloadUrl));
        } else {
            showUpdateReady();
        }
        // This clears the manager's pending prompt only when the task for this URL has stopped
        // running; otherwise it has no effect.
        if (installReady) {
            manager.markInstallPromptShown(downloadUrl);
        }
    }

    @Override
    public void onStop() {
        // The count never goes below zero, even if onStop runs without a matching onStart.
        if (showingCount.decrementAndGet() < 0) {
            showingCount.set(0);
        }
        AppUpdateDownloadManager.getInstance().removeDownloadListener(this);
        super.onStop();
        // This runs after the count is lowered and the listener removed, so anything the manager
        // schedules no longer sees this dialog as showing.
        AppUpdateDownloadManager.getInstance().onUpdateDialogStopped(activity);
    }
}
