// Stand-in for TFLite task-vision: one segmentation result and its masks.
package org.tensorflow.lite.task.vision.segmenter;

import org.tensorflow.lite.support.image.TensorImage;

import java.util.List;

public class Segmentation {
    private final List<TensorImage> masks;

    Segmentation(List<TensorImage> masks) {
        this.masks = masks;
    }

    public List<TensorImage> getMasks() {
        return masks;
    }
}
