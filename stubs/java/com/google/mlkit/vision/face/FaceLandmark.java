// Stand-in for ML Kit face detection (com.google.mlkit.vision.face): a face landmark.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

/**
 * ML Kit also defines ear and cheek landmarks, absent here.
 */
public class FaceLandmark {
    public static final int LEFT_EYE = 1;
    public static final int RIGHT_EYE = 2;
    public static final int NOSE_BASE = 3;
    public static final int MOUTH_LEFT = 4;
    public static final int MOUTH_RIGHT = 5;
    public static final int MOUTH_BOTTOM = 6;

    private final PointF position;

    FaceLandmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
