/*
 * Passes each crop-engine request straight to ImageCropEngineProvider.create, calling it again on
 * every request.
 */
package cn.com.garrivia.selector;

import com.luck.picture.lib.engine.CropFileEngine;

/**
 * Picker options of one request; it hands out the crop engine.
 */
public final class CustomSelector {

    public CropFileEngine getCropEngine() {
        return ImageCropEngineProvider.create();
    }
}
