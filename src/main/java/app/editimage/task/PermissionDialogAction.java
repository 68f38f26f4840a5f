/*
 * Click listener for a RemindDialog that calls PermissionUtil.goIntentSetting with the fragment
 * and requestCode, then dismisses the dialog.
 */
package app.editimage.task;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.permissions.PermissionUtil;

/**
 * Reminder dialog click handler that opens the app settings for the denied permission.
 */
public final class PermissionDialogAction implements RemindDialog.OnDialogClickListener {

    public final Object target;
    public final int requestCode;
    public final Object dialog;

    public PermissionDialogAction(Fragment target, int requestCode, RemindDialog dialog) {
        this.target = target;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = (Fragment) target;
        // Settings are opened only while the fragment is added, but the dialog is dismissed in
        // either case.
        if (fragment.isAdded()) {
            PermissionUtil.goIntentSetting(fragment, requestCode);
        }
        ((RemindDialog) dialog).dismiss();
    }
}
