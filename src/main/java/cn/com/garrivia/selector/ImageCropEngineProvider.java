/*
 * Supplies the crop engine that every picker launch in this package hands to PictureSelector, a
 * new NoCropEngine per call.
 */
package cn.com.garrivia.selector;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.CropFileEngine;

import picker.NoCropEngine;

public final class ImageCropEngineProvider {

    @NonNull
    public static CropFileEngine create() {
        return new NoCropEngine();
    }
}
