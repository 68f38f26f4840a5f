/*
 * Runnable that delivers a version-check result to the AppUpdateCoordinator held as the callback's
 * target. It does nothing once the coordinator is released or its activity is finishing or
 * destroyed. Otherwise it publishes availability; for an available update it stores a
 * PendingUpdate and shows it at once when optional. A forced update is first recorded in
 * AppUpdateService, then shown here, or MainActivity is brought forward when another activity is
 * resumed.
 */
package cn.com.garrivia.ui.update;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import common.UpdateCheckCallback;

import cn.com.garrivia.lifecycle.ActivityTracker;
import cn.com.garrivia.ui.home.MainActivity;

public final class UpdateAvailableTask implements Runnable {
    public final UpdateCheckCallback coordinator;
    public final boolean updateAvailable;
    public final boolean forceUpdate;
    public final String downloadUrl;
    public final String info;

    public UpdateAvailableTask(UpdateCheckCallback coordinator, boolean updateAvailable, boolean forceUpdate,
            String downloadUrl, String info) {
        this.coordinator = coordinator;
        this.updateAvailable = updateAvailable;
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.info = info;
    }

    @Override
    public final void run() {
        // The callback's target must be an AppUpdateCoordinator, or the cast throws.
        AppUpdateCoordinator updateCoordinator = (AppUpdateCoordinator) this.coordinator.target;
        if (!updateCoordinator.released && !updateCoordinator.activity.isFinishing()
                && !updateCoordinator.activity.isDestroyed()) {
            boolean available = this.updateAvailable;
            // Availability is published before the branch, so both outcomes are reported.
            AppUpdateAvailability.publish(available);
            if (!available) {
                Log.i("Sticker_Tag", "No new version available");

            } else {
                // Stored in every update case so showPendingUpdate, or a later return to the main
                // screen, has the details.
                updateCoordinator.pendingUpdate = new PendingUpdate(this.forceUpdate, this.downloadUrl, this.info);
                if (!this.forceUpdate) {
                    updateCoordinator.showPendingUpdate();
                } else {
                    // Recorded before any UI work, so isForceUpdateRequired is true even when the
                    // dialog is not shown from here.
                    AppUpdateService.requireForceUpdate(this.downloadUrl, this.info);
                    // When no resumed activity is tracked (null), the update is shown on the
                    // coordinator's own activity.
                    Activity resumedActivity = ActivityTracker.getCurrentResumedActivity();
                    // Bring the main screen forward when another activity is in front.
                    boolean openInMainTask = (resumedActivity != null
                            && resumedActivity != updateCoordinator.activity);
                    if (openInMainTask) {
                        Intent intent = new Intent(updateCoordinator.activity, MainActivity.class);
                        // CLEAR_TOP finishes any activities above an existing MainActivity, and
                        // SINGLE_TOP delivers the intent to that instance instead of creating a
                        // new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        updateCoordinator.activity.startActivity(intent);
                    } else {
                        updateCoordinator.showPendingUpdate();
                    }
                }
            }
        }
    }
}
