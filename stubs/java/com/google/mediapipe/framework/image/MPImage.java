// Stand-in for MediaPipe's image container (com.google.mediapipe.framework.image): holds either a
// bitmap or a raw buffer with its size.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The buffer form here records no image format, which MediaPipe's buffer images carry.
 */
public class MPImage implements AutoCloseable {
    final Bitmap bitmap;
    final ByteBuffer buffer;
    private final int width;
    private final int height;

    public MPImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.buffer = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public MPImage(ByteBuffer buffer, int width, int height) {
        this.bitmap = null;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void close() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
