/*
 * Reacts to a refused permission in the picker by showing a reminder dialog. Its message depends
 * on the first denied permission: camera, audio recording, or storage for anything else. The
 * dialog's button is wired to a PermissionDialogAction built from the fragment, the request code
 * and the dialog itself.
 */
package cn.com.garrivia.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.com.garrivia.AppResources;
import app.editimage.task.PermissionDialogAction;

import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.permissions.PermissionConfig;

public final class MediaPermissionDeniedListener implements OnPermissionDeniedListener {

    @Override
    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode,
                         OnCallbackListener<Boolean> call) {
        // Only the first entry picks the message, so without a fragment or at least one permission
        // there is nothing to show.
        if (fragment == null || permissionArray == null || permissionArray.length == 0) {
            return;
        }
        Context context = fragment.getContext();
        Activity activity = fragment.getActivity();
        // A detached fragment, or an activity that is finishing or destroyed, cannot host a
        // dialog, so the method returns without showing one.
        if (context == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String remindText;
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            remindText = fragment.getString(AppResources.string.camera_permission_missing);
        } else if (TextUtils.equals(permissionArray[0], Manifest.permission.RECORD_AUDIO)) {
            remindText = fragment.getString(AppResources.string.audio_permission_missing);
        } else {
            remindText = fragment.getString(AppResources.string.storage_permission_missing);
        }
        RemindDialog dialog = RemindDialog.buildDialog(context, remindText);
        dialog.setButtonText(fragment.getString(AppResources.string.go_to_settings));
        dialog.setButtonTextColor(0xFF7D7DFF);
        dialog.setContentTextColor(0xFF333333);
        dialog.setOnDialogClickListener(new PermissionDialogAction(fragment, requestCode, dialog));
        // Checked again right before showing, because the dialog is built after the first check
        // and the activity may have started finishing in between.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }
}
