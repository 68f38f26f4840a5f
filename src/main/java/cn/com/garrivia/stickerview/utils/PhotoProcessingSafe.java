/*
 * Routes every PhotoProcessing call through one shared static lock, so only one filter or skin
 * pass runs at a time across threads. Null or recycled bitmaps skip both the lock and the call.
 */
package cn.com.garrivia.stickerview.utils;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.fliter.PhotoProcessing;

/**
 * 线程安全的 PhotoProcessing 包装类
 */
public final class PhotoProcessingSafe {
    /**
     * Public, so other code can synchronize on the same monitor and exclude these calls while it
     * works.
     */
    public static final Object lock = new Object();

    @Nullable
    public static Bitmap filterPhoto(Bitmap bitmap, int type) {
        // Hands back the input unchanged, possibly null, instead of passing an unusable bitmap on.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        synchronized (lock) {
            return PhotoProcessing.filterPhoto(bitmap, type);
        }
    }

    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, int smoothLevel, int whiteLevel) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        synchronized (lock) {
            PhotoProcessing.handleSmoothAndWhiteSkin(bitmap, smoothLevel, whiteLevel);
        }
    }
}
