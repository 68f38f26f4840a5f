/*
 * Runnable bound to a CutoutRouteActivity. Mode 0 opens the gallery with a PickResultHandler using
 * code 0xA and passes a mode-1 instance as the failure callback, so a failed open closes the
 * activity. Mode 1 only finishes the activity. Other modes show the open_image_failed tip and then
 * finish.
 */
package actions;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.navigation.CutoutRouteActivity;

import handlers.PickResultHandler;

public final class ViewPostRunnable implements Runnable {
    public final CutoutRouteActivity activity;
    public final int mode;


    public ViewPostRunnable(final CutoutRouteActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Skips the launch when the activity is already finishing or destroyed, so the
                // picker is never opened over an activity that is going away.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ImagePickerLauncher.openGallery(activity, false, false, new PickResultHandler(0xA, activity), new ViewPostRunnable(activity, 1));
                break;
            }

            case 1: {
                activity.finish();
                break;
            }

            default: {
                // The same lifecycle check as mode 0 keeps the tip and finish from acting on an
                // activity that is already closing.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                TipsUtil.show(activity, AppResources.string.open_image_failed);
                activity.finish();
                break;
            }
        }
    }
}
