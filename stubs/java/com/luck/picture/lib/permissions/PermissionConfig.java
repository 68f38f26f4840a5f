// Stand-in for PictureSelector v3 (com.luck.picture.lib): permission groups the picker asks for.
package com.luck.picture.lib.permissions;

import android.Manifest;

public final class PermissionConfig {
    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    private PermissionConfig() {
    }
}
