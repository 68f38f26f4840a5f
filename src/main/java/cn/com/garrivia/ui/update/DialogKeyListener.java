/*
 * Key listener shared by two dialogs, with mode choosing which: 0 for AppUpdateDialog, any other
 * value for ModelDownloadDialog. The dialog must match the mode, or the cast fails. Both consume
 * only the Back key (code 4, KEYCODE_BACK) and act on its release (action 1, ACTION_UP), so one
 * tap yields a single action. Other keys return false and get default handling.
 */
package cn.com.garrivia.ui.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;

import java.util.concurrent.atomic.AtomicInteger;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final Dialog dialog;

    public DialogKeyListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0:
                AtomicInteger showingCount = AppUpdateDialog.showingCount;
                Dialog baseDialog = this.dialog;

                AppUpdateDialog updateDialog = (AppUpdateDialog) baseDialog;
                updateDialog.getClass();
                if (keyCode != 4) {
                    return false;
                } else {
                    if (event.getAction() == 1) {
                        // Back goes through handleClose, just as the close button does.
                        updateDialog.handleClose();
                    }

                    return true;
                }
            default:
                int modeNone = ModelDownloadDialog.MODE_NONE;
                ModelDownloadDialog modelDialog = (ModelDownloadDialog) this.dialog;

                if (keyCode != 4) {
                    return false;
                } else {
                    if (event.getAction() == 1) {
                        // With no download running, Back simply dismisses the dialog.
                        if (!modelDialog.downloadRunning) {
                            modelDialog.dismiss();
                        } else {
                            // During a download the controller's runInBackground flag is set and a
                            // toast is shown through the application context before the dialog is
                            // dismissed.
                            modelDialog.downloadController.runInBackground = true;

                            Toast.makeText(
                                    modelDialog.activity.getApplicationContext(),
                                    AppResourceIds.string.shape_cutout_model_background_started,
                                    Toast.LENGTH_SHORT).show();
                            modelDialog.dismiss();
                        }
                    }

                    return true;
                }
        }
    }
}
