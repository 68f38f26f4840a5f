// Stand-in for ML Kit face detection (com.google.mlkit.vision.face): a detected face (the
// stand-in detector finds none).
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public FaceContour getContour(int type) {
        return null;
    }

    public FaceLandmark getLandmark(int type) {
        return null;
    }
}
