// Stand-in for MediaPipe (com.google.mediapipe.framework.image): the pixel bytes of an MPImage.
package com.google.mediapipe.framework.image;

import java.nio.ByteBuffer;

/**
 * Unlike MediaPipe, the returned buffer here is writable.
 */
public final class ByteBufferExtractor {
    private ByteBufferExtractor() {
    }

    public static ByteBuffer extract(MPImage image) {
        if (image.buffer != null) {
            return image.buffer.duplicate();
        }
        ByteBuffer out = ByteBuffer.allocate(image.bitmap.getByteCount());
        image.bitmap.copyPixelsToBuffer(out);
        out.rewind();
        return out;
    }
}
