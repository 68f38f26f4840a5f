// Stand-in for TFLite support's TensorImage: an image and its pixel bytes.
package org.tensorflow.lite.support.image;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class TensorImage {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;

    private TensorImage(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public static TensorImage fromBitmap(Bitmap bitmap) {
        // This buffer holds the bitmap's raw bytes with alpha, whereas TFLite's TensorImage gives
        // three RGB bytes per pixel.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        return new TensorImage(buffer, bitmap.getWidth(), bitmap.getHeight());
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
