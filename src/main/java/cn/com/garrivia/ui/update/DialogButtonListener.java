/*
 * Dialog button listener whose mode selects the action. Mode 0 treats the target as an
 * AppUpdateDialog: it cancels the download for the dialog's URL, dismisses the dialog and calls
 * finishAffinity on its activity, which closes that activity and those below it in its task that
 * share its affinity. Any other mode treats the target as a ShapeCutoutActivity: it records that
 * the smart tutorial was shown and starts a smart auto cutout unless the processing overlay is
 * showing.
 */
package cn.com.garrivia.ui.update;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    /**
     * The target must match the mode's expected type, or the cast in onClick throws
     * ClassCastException.
     */
    public DialogButtonListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                AtomicInteger showingCount = AppUpdateDialog.showingCount;

                AppUpdateDialog updateDialog = (AppUpdateDialog) this.target;
                updateDialog.getClass();
                AppUpdateDownloadManager.getInstance().cancelDownload(updateDialog.downloadUrl);
                updateDialog.dismiss();
                updateDialog.activity.finishAffinity();
                return;

            default:
                int initialState = ShapeCutoutActivity.DEFAULT_INDEX;

                ShapeCutoutActivity activity = (ShapeCutoutActivity) this.target;
                // Mode 0 is MODE_PRIVATE; the flag is written with apply, so it is saved
                // asynchronously.
                SharedPreferences preferences = activity.getSharedPreferences("shape_cutout_preferences", 0);

                preferences.edit().putBoolean("smart_tutorial_shown", true).apply();
                if (!activity.binding.processingOverlay.isShown()) {
                    activity.runAutoCutout(AutoCutoutType.SMART);
                }

                return;
        }
    }
}
