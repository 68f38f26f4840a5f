/*
 * Once the dialog it is registered on is dismissed, clears the AppUpdateDialog's exitDialog field
 * so it no longer refers to that dialog.
 */
package cn.com.garrivia.ui.update;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AppUpdateDialog dialog;

    public DialogDismissListener(AppUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialog.exitDialog = null;
    }
}
