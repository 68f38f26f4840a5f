/*
 * Holds one bitmap waiting to be recycled; the byte size is read once in the constructor, so it
 * stays known even after the weak reference has been cleared.
 */
package bitmaps;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * A bitmap queued for recycling: its id, a weak reference to it and its size in bytes.
 */
public final class BitmapEntry {
    public final long id;
    public final WeakReference<Bitmap> reference;
    public final long size;

    public BitmapEntry(long id, Bitmap bitmap) {
        this.id = id;
        this.reference = new WeakReference<>(bitmap);
        this.size = bitmap.getAllocationByteCount();
    }
}
