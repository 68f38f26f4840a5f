/*
 * Keeps the bookkeeping for one queued bitmap. The weak reference lets the bitmap be collected
 * while it is queued, so its byte size is read at construction, while the bitmap is still
 * reachable.
 */
package cn.com.garrivia.utils;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A bitmap queued in {@link BitmapReaper}: a weak reference to it, its id, its size in bytes and
 * when it was queued.
 */
public final class BitmapRecord {
    public final Reference<Bitmap> bitmapRef;
    public final long id;
    public final long size;
    public final long createdAt;

    public BitmapRecord(Bitmap bitmap, long id) {
        this.bitmapRef = new WeakReference<>(bitmap);
        this.id = id;
        this.size = bitmap.getAllocationByteCount();
        // Wall-clock milliseconds at construction.
        this.createdAt = System.currentTimeMillis();
    }
}
