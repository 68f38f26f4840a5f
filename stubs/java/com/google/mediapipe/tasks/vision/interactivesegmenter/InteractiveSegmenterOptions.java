// Stand-in for MediaPipe's interactive segmenter options.
package com.google.mediapipe.tasks.vision.interactivesegmenter;

import com.google.mediapipe.tasks.core.BaseOptions;

/**
 * build allows a null base options here, where MediaPipe's builder throws.
 */
public class InteractiveSegmenterOptions {
    private final BaseOptions baseOptions;

    private InteractiveSegmenterOptions(BaseOptions baseOptions) {
        this.baseOptions = baseOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private BaseOptions baseOptions;

        public Builder setBaseOptions(BaseOptions baseOptions) {
            this.baseOptions = baseOptions;
            return this;
        }

        public InteractiveSegmenterOptions build() {
            return new InteractiveSegmenterOptions(baseOptions);
        }
    }
}
