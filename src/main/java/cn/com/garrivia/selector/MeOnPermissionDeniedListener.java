/*
 * Shows a reminder dialog when the picture selector reports denied permissions. The message is
 * chosen from the first requested permission, and the button is handled by PermissionDialogAction.
 */
package cn.com.garrivia.selector;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.dialog.RemindDialog;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.permissions.PermissionConfig;

import app.editimage.task.PermissionDialogAction;

public class MeOnPermissionDeniedListener implements OnPermissionDeniedListener {

    @Override
    public void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call) {
        String tips;
        // Only permissionArray[0] selects the text. Camera and record-audio get their own
        // messages, and any other permission falls back to the storage message.
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            tips = "缺少相机权限\n可能会导致不能使用摄像头功能";
        } else if (TextUtils.equals(permissionArray[0], "android.permission.RECORD_AUDIO")) {
            tips = "缺少录音权限\n访问您设备上的音频、媒体内容和文件";
        } else {
            tips = "缺少存储权限\n访问您设备上的照片、媒体内容和文件";
        }
        RemindDialog remindDialog = RemindDialog.buildDialog(fragment.getContext(), tips);
        remindDialog.setButtonText("去设置");
        remindDialog.setButtonTextColor(0xFF7D7DFF);
        remindDialog.setContentTextColor(0xFF333333);
        // The click action receives the fragment, the request code and this dialog itself.
        remindDialog.setOnDialogClickListener(new PermissionDialogAction(fragment, requestCode, remindDialog));
        remindDialog.show();
    }
}
