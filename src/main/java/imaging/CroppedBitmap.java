/*
 * Immutable result of a crop: drawing the bitmap at (left, top) puts it back where it sat in the
 * source image.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * A bitmap trimmed out of a larger one, with the offset of its top-left corner in the original.
 */
public final class CroppedBitmap {
    public final Bitmap bitmap;
    public final int left;
    public final int top;

    public CroppedBitmap(Bitmap bitmap, int left, int top) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
    }
}
