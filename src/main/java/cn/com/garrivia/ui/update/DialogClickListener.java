/*
 * Mode 0 decides between installing and downloading on every press of the update button. It
 * restores and validates the cached package through hasValidCachedUpdatePackage, installs when
 * that succeeds, and otherwise shows the progress of a running download or starts a new one.
 */
package cn.com.garrivia.ui.update;

import android.app.Activity;
import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Click handling for the update dialog. Mode 0 is the update button; any other mode goes through
 * handleClose.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final AppUpdateDialog dialog;

    public DialogClickListener(AppUpdateDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AtomicInteger showingCount = AppUpdateDialog.showingCount;
                AppUpdateDialog updateDialog = this.dialog;

                updateDialog.getClass();
                // When isFastClick(300) reports true, the click does nothing at all.
                if (!ClickUtil.isFastClick(300)) {
                    String url = updateDialog.downloadUrl;
                    // Derives the same name AppUpdateService uses in the dist directory, so the
                    // check and the install look at the same file.
                    String fileName = AppUpdateService.getFileNameFromUrl(url);
                    AppUpdateDownloadManager manager = AppUpdateDownloadManager.getInstance();
                    Activity activity = updateDialog.activity;
                    // The check result is stored on the dialog as well as used here.
                    boolean installReady = updateDialog.installReady = AppUpdateService.hasValidCachedUpdatePackage(activity, fileName);
                    boolean forceUpdate = updateDialog.forceUpdate;
                    // An optional update dismisses the dialog before the install request; a forced
                    // update leaves it showing.
                    if (installReady) {
                        if (!forceUpdate) {
                            updateDialog.dismiss();
                        }

                        manager.requestInstall(activity, fileName, forceUpdate);
                    } else {
                        // A download already running for this URL is not restarted; its current
                        // progress is shown instead.
                        if (manager.isDownloading(url)) {
                            updateDialog.showProgress(manager.getDownloadProgress(url));
                        } else {
                            // Progress is reset to 0 only when startDownload reports that it
                            // began.
                            if (manager.startDownload(activity, url, updateDialog.updateMessage, forceUpdate)) {
                                updateDialog.showProgress(0);
                            }
                        }
                    }
                }

                return;

            default:
                AtomicInteger currentShowingCount = AppUpdateDialog.showingCount;
                // Every non-zero mode routes through handleClose, the same path the Back key takes
                // in DialogKeyListener.
                this.dialog.handleClose();
                return;
        }
    }
}
