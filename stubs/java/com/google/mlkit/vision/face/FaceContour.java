// Stand-in for ML Kit face detection (com.google.mlkit.vision.face): a face contour.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

/**
 * ML Kit also defines the cheek contours, which this stub leaves out.
 */
public class FaceContour {
    public static final int FACE = 1;
    public static final int LEFT_EYE = 2;
    public static final int RIGHT_EYE = 3;
    public static final int LEFT_EYEBROW_TOP = 4;
    public static final int LEFT_EYEBROW_BOTTOM = 5;
    public static final int RIGHT_EYEBROW_TOP = 6;
    public static final int RIGHT_EYEBROW_BOTTOM = 7;
    public static final int NOSE_BRIDGE = 8;
    public static final int NOSE_BOTTOM = 9;
    public static final int UPPER_LIP_TOP = 10;
    public static final int UPPER_LIP_BOTTOM = 11;
    public static final int LOWER_LIP_TOP = 12;
    public static final int LOWER_LIP_BOTTOM = 13;

    private final List<PointF> points;

    FaceContour(List<PointF> points) {
        this.points = points;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
