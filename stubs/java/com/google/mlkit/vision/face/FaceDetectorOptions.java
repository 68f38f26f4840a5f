// Stand-in for ML Kit face detection (com.google.mlkit.vision.face): detector options.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_ACCURATE = 1;
    public static final int CONTOUR_MODE_NONE = 0;
    public static final int CONTOUR_MODE_ALL = 1;
    public static final int LANDMARK_MODE_NONE = 0;
    public static final int LANDMARK_MODE_ALL = 1;
    public static final int CLASSIFICATION_MODE_NONE = 0;

    public static class Builder {
        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder setMinFaceSize(float size) {
            return this;
        }

        /**
         * Every setter ignores its argument, so these options keep no settings, unlike ML Kit's
         * builder.
         */
        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
