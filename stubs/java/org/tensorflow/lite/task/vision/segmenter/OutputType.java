// Stand-in for TFLite task-vision's segmenter output type.
package org.tensorflow.lite.task.vision.segmenter;

public enum OutputType {
    CATEGORY_MASK,
    CONFIDENCE_MASK
}
