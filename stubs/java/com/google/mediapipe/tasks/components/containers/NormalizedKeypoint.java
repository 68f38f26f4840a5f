// Stand-in for MediaPipe (com.google.mediapipe.tasks.components.containers): a point in 0..1
// image coordinates.
package com.google.mediapipe.tasks.components.containers;

public class NormalizedKeypoint {
    private final float x;
    private final float y;

    private NormalizedKeypoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static NormalizedKeypoint create(float x, float y) {
        return new NormalizedKeypoint(x, y);
    }
}
