// Stand-in for PictureSelector v3 (com.luck.picture.lib): the picker's entry point.
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    /** Lists the device's media of the given SelectMimeType. */
    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(context, selectMimeType, false);
    }

    /** Takes a photo with the device's camera app. */
    public PictureSelectionModel openCamera(int selectMimeType) {
        return new PictureSelectionModel(context, selectMimeType, true);
    }
}
