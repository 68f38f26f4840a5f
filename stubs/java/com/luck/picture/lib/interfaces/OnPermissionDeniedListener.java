// Stand-in for PictureSelector v3 (com.luck.picture.lib): told when a permission is refused.
// The stand-in picker asks for no permission, so it never calls this.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionDeniedListener {
    void onDenied(Fragment fragment, String[] permissionArray, int requestCode, OnCallbackListener<Boolean> call);
}
