/*
 * An immutable value holder; cropRect keeps the caller's Rect reference without copying it, so
 * later changes to that Rect show through this object.
 */
package app.cutout;

import android.graphics.Rect;

/**
 * Holds X and Y scale factors, a rotation and a crop rectangle as given; no values are checked.
 */
public final class MaskRegion {
    public final float scaleX;
    public final float scaleY;
    public final int rotation;
    public final Rect cropRect;

    public MaskRegion(float scaleX, float scaleY, int rotation, Rect cropRect) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.cropRect = cropRect;
    }
}
