// Stand-in for PictureSelector v3 (com.luck.picture.lib): shows and hides the text explaining a
// permission request. The stand-in picker asks for no permission, so it never calls this.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnPermissionDescriptionListener {
    void onPermissionDescription(Fragment fragment, String[] permissionArray);

    void onDismiss(Fragment fragment);
}
