/*
 * Receives the outcome of the version check for an AppUpdateCoordinator, which it holds as an
 * untyped target. Both outcomes clear the coordinator's updateRequest. Only a result moves on: it
 * goes to the UI thread, where UpdateAvailableTask gets the flags, the download URL and the info.
 */
package common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.ui.update.AppUpdateCoordinator;
import cn.com.garrivia.ui.update.AppVersionInfoCallback;
import cn.com.garrivia.ui.update.UpdateAvailableTask;

/**
 * Version-check callback of AppUpdateCoordinator: hands the result to UpdateAvailableTask on the
 * coordinator's activity.
 */
public final class UpdateCheckCallback implements AppVersionInfoCallback {
    public final Object target;

    public UpdateCheckCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean updateAvailable, boolean forceUpdate, @NonNull String downloadUrl, @NonNull String info) {
        AppUpdateCoordinator coordinator = (AppUpdateCoordinator) target;
        coordinator.updateRequest = null;
        // runOnUiThread runs the task at once when already on the UI thread, and posts it
        // otherwise.
        coordinator.activity.runOnUiThread(new UpdateAvailableTask(this, updateAvailable, forceUpdate, downloadUrl, info));
    }

    /**
     * An error shows nothing to the user; it only clears the request.
     */
    @Override
    public void onError(@Nullable Exception e) {
        ((AppUpdateCoordinator) target).updateRequest = null;
    }
}
