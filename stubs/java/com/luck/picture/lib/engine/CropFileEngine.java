// Stand-in for PictureSelector v3 (com.luck.picture.lib): the crop engine a caller may hand in.
// The stand-in picker does not crop, so it calls nothing on it.
package com.luck.picture.lib.engine;

/**
 * Declares no methods, unlike PictureSelector's, which declares onStartCrop.
 */
public interface CropFileEngine {
}
