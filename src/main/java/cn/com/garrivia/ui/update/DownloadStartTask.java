/*
 * Runnable that shows the download manager's pending-install dialog on the given activity. Both
 * mode values make the same call, so the mode does not change what run does.
 */
package cn.com.garrivia.ui.update;

import android.app.Activity;

public final class DownloadStartTask implements Runnable {
    public final int mode;
    public final AppUpdateDownloadManager manager;
    public final Activity activity;

    /**
     * Holds the manager and activity until run is called, so the activity must still be usable at
     * that time.
     */
    public DownloadStartTask(AppUpdateDownloadManager manager, Activity activity, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AppUpdateDownloadManager manager = AppUpdateDownloadManager.INSTANCE;

                this.manager.showPendingInstallDialog(this.activity);
                return;
            default:
                AppUpdateDownloadManager manager2 = AppUpdateDownloadManager.INSTANCE;

                this.manager.showPendingInstallDialog(this.activity);
                return;
        }
    }
}
