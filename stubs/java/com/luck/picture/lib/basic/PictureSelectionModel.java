// Stand-in for PictureSelector v3 (com.luck.picture.lib): the picker's options and its start.
// The gallery is a plain dialog over the images and videos that MediaStore lists; the camera
// goes through the device's camera app (MediaStore.ACTION_IMAGE_CAPTURE).
package com.luck.picture.lib.basic;

import android.content.Context;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.Arrays;
import java.util.List;

public class PictureSelectionModel {
    final Context context;
    final int mimeType;
    final boolean camera;
    ImageEngine imageEngine;
    int spanCount = 4;
    int selectionMode = 1;
    int maxSelectNum = Integer.MAX_VALUE;
    boolean gif;
    List<String> onlyMimeTypes;

    PictureSelectionModel(Context context, int mimeType, boolean camera) {
        this.context = context;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    /**
     * This setter and the others with empty bodies ignore their argument. Style, crop engine,
     * permission listeners, camera cell, direct return and preview therefore have no effect here,
     * unlike PictureSelector.
     */
    public PictureSelectionModel setSelectorUIStyle(PictureSelectorStyle style) {
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        return this;
    }

    public PictureSelectionModel setPermissionDescriptionListener(OnPermissionDescriptionListener listener) {
        return this;
    }

    public PictureSelectionModel setPermissionDeniedListener(OnPermissionDeniedListener listener) {
        return this;
    }

    public PictureSelectionModel isPageSyncAlbumCount(boolean value) {
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int count) {
        spanCount = count;
        return this;
    }

    /** SelectModeConfig.SINGLE returns on the first tap; MULTIPLE collects until "Done". */
    public PictureSelectionModel setSelectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel isDirectReturnSingle(boolean value) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean value) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean value) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean value) {
        return this;
    }

    /** Without it, GIF images are left out of the list. */
    public PictureSelectionModel isGif(boolean value) {
        gif = value;
        return this;
    }

    public PictureSelectionModel setQueryOnlyMimeType(String... mimeTypes) {
        onlyMimeTypes = Arrays.asList(mimeTypes);
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        if (camera) {
            // The camera path ignores mimeType and only takes a photo, unlike PictureSelector,
            // which records video for a video type.
            CameraFragment.start(context, listener);
        } else {
            new GalleryDialog(this, listener).open();
        }
    }
}
