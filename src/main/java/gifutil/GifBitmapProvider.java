/*
 * Supplies the buffers Glide's GIF decoder asks for. Every request allocates fresh memory, and
 * released bitmaps are recycled at once.
 */
package gifutil;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;

/** Plain allocations for Glide's GIF decoder; nothing is pooled. */
public final class GifBitmapProvider implements GifDecoder.BitmapProvider {
    @NonNull
    @Override
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        // Recycling frees the pixels now, so the decoder must not touch a bitmap after handing it
        // back.
        bitmap.recycle();
    }

    @NonNull
    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    /**
     * Arrays are not kept; the garbage collector reclaims them once the decoder drops them.
     */
    @Override
    public void release(@NonNull byte[] bytes) {
    }

    @NonNull
    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(@NonNull int[] array) {
    }
}
