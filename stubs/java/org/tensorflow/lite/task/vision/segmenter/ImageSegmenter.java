// Stand-in for TFLite task-vision's ImageSegmenter. TFLite has no JVM build that runs here, so
// no model runs: segment() returns no segmentation and the callers' "no mask" path runs.
package org.tensorflow.lite.task.vision.segmenter;

import org.tensorflow.lite.support.image.TensorImage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ImageSegmenter implements Closeable {
    private ImageSegmenter() {
    }

    /**
     * The modelFile is never opened here, whereas TFLite's version throws on a model file it
     * cannot open or load.
     */
    public static ImageSegmenter createFromFileAndOptions(File modelFile, ImageSegmenterOptions options) throws IOException {
        return new ImageSegmenter();
    }

    public List<Segmentation> segment(TensorImage image) {
        return Collections.emptyList();
    }

    @Override
    public void close() {
    }

    public static class ImageSegmenterOptions {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public Builder setOutputType(OutputType type) {
                return this;
            }

            public ImageSegmenterOptions build() {
                return new ImageSegmenterOptions();
            }
        }
    }
}
