/*
 * Crops the source bitmap to cropRect, clamped to the bitmap's bounds, then posts the result to
 * the UI thread as a mode-0 FragmentResultTask tagged with the request token. A null result is
 * posted when the clamped rect is empty or when the crop fails. If the fragment has no activity, a
 * successful crop is handed to BitmapReaper.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

/** Crops the source bitmap and hands the result back on the UI thread. */
public final class BitmapCropTask implements Runnable {
    public final CropFragment fragment;
    public final Bitmap source;
    public final RectF cropRect;
    public final int token;

    public BitmapCropTask(CropFragment fragment, Bitmap source, RectF cropRect, int token) {
        this.fragment = fragment;
        this.source = source;
        this.cropRect = cropRect;
        this.token = token;
    }

    @Override
    public final void run() {
        BaseEditFragment f = fragment;
        RectF rect = cropRect;
        // Fractional edges are rounded outward and clamped to the bitmap. Example: rect (-3.2,
        // 10.5, 105.1, 60) on a 100x80 source gives left 0, top 10, right 100, bottom 60, so the
        // crop is 100x50.
        int left = Math.max(0, (int) Math.floor(rect.left));
        int top = Math.max(0, (int) Math.floor(rect.top));
        int right = Math.min(source.getWidth(), (int) Math.ceil(rect.right));
        int bottom = Math.min(source.getHeight(), (int) Math.ceil(rect.bottom));
        int width = right - left;
        int height = bottom - top;
        Bitmap cropped = null;
        // An empty or inverted rect leaves cropped null, and the receiver treats null as a failed
        // crop.
        if (width > 0 && height > 0) {
            try {
                cropped = Bitmap.createBitmap(source, left, top, width, height);
            } catch (IllegalArgumentException | OutOfMemoryError e) {
                Log.e("EditImage_Tag", "Failed to crop bitmap", e);
            }
        }
        if (f.activity != null) {
            // The token lets FragmentResultTask compare against cropVersion and drop stale
            // results.
            f.activity.runOnUiThread(new FragmentResultTask(f, token, cropped, 0));
        } else if (cropped != null && !cropped.isRecycled()) {
            BitmapReaper.enqueue(cropped);
        }
    }
}
