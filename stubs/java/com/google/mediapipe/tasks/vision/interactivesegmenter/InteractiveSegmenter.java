// Stand-in for MediaPipe's interactive segmenter. No segmentation model runs here: every stroke
// gives an all-zero float mask of the image's size (nothing selected), so the caller's "no usable
// mask" path runs.
package com.google.mediapipe.tasks.vision.interactivesegmenter;

import android.content.Context;

import com.google.mediapipe.framework.image.MPImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class InteractiveSegmenter implements AutoCloseable {
    private MPImage image;

    private InteractiveSegmenter() {
    }

    public static InteractiveSegmenter createFromOptions(Context context, InteractiveSegmenterOptions options) {
        return new InteractiveSegmenter();
    }

    public void setImage(MPImage image) {
        this.image = image;
    }

    public MPImage segment(List<Stroke> strokes) {
        int w = image.getWidth();
        int h = image.getHeight();
        ByteBuffer mask = ByteBuffer.allocate(w * h * 4).order(ByteOrder.nativeOrder());
        return new MPImage(mask, w, h);
    }

    @Override
    public void close() {
        image = null;
    }
}
