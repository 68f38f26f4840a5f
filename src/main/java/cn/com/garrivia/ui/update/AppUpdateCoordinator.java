/*
 * Drives the update check and the update prompt for one MainActivity. checkForUpdate starts a
 * network request and hands this coordinator to its callback. restoreRequiredUpdate can queue a
 * forced update stored by AppUpdateService. showPendingUpdate turns the queued update into an
 * AppUpdateDialog, but only while this activity is the resumed one and no other update dialog is
 * up. Once release has run, none of these methods do anything.
 */
package cn.com.garrivia.ui.update;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.garrivia.lifecycle.ActivityTracker;
import cn.com.garrivia.ui.home.MainActivity;

import com.pinefield.modulenetlib.request.RequestCall;

import common.UpdateCheckCallback;

public final class AppUpdateCoordinator {
    public final MainActivity activity;
    public PendingUpdate pendingUpdate;
    public RequestCall updateRequest;
    public AppUpdateDialog dialog;
    public boolean released;

    public AppUpdateCoordinator(@NonNull MainActivity activity) {
        this.activity = activity;
    }

    public void checkForUpdate() {
        if (released) {
            return;
        }
        // Only one check is in flight at a time: a previous request is cancelled before the new
        // one replaces it.
        if (updateRequest != null) {
            updateRequest.cancel();
            updateRequest = null;
        }
        updateRequest = AppUpdateService.getAppVersionInfoToUpdate(new UpdateCheckCallback(this));
    }

    public void restoreRequiredUpdate() {
        // An update that is already queued is kept, so the stored required update is used only
        // when nothing else is waiting.
        if (released || pendingUpdate != null) {
            return;
        }
        AppUpdateService.RequiredUpdateInfo requiredUpdate = AppUpdateService.getRequiredForceUpdateInfo();
        if (requiredUpdate != null) {
            pendingUpdate = new PendingUpdate(
                true,
                requiredUpdate.getDownloadUrl(),
                requiredUpdate.getInfo()
            );
        }
    }

    public void showPendingUpdate() {
        PendingUpdate update = pendingUpdate;
        if (released || update == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (ActivityTracker.getCurrentResumedActivity() != activity) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (AppUpdateDialog.isAnyShowing()) {
            return;
        }
        // The update leaves the queue only after every guard has passed. A call made while another
        // activity is in front, or while an update dialog is up, leaves it for a later call.
        pendingUpdate = null;
        dialog = new AppUpdateDialog(activity, update.forceUpdate, update.downloadUrl, update.info);
        dialog.show();
    }

    public void release() {
        released = true;
        if (updateRequest != null) {
            updateRequest.cancel();
            updateRequest = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        pendingUpdate = null;
    }
}
