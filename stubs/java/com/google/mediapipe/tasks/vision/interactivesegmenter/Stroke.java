// Stand-in for MediaPipe's interactive segmenter: a user stroke (points and brush mode).
package com.google.mediapipe.tasks.vision.interactivesegmenter;

import com.google.mediapipe.tasks.components.containers.NormalizedKeypoint;

import java.util.List;

public class Stroke {
    public enum BrushMode {
        POSITIVE,
        NEGATIVE
    }

    private final BrushMode brushMode;
    private final List<NormalizedKeypoint> points;
    private final boolean completed;

    private Stroke(BrushMode brushMode, List<NormalizedKeypoint> points, boolean completed) {
        this.brushMode = brushMode;
        this.points = points;
        this.completed = completed;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private BrushMode brushMode = BrushMode.POSITIVE;
        private List<NormalizedKeypoint> points;
        private boolean completed;

        public Builder setBrushMode(BrushMode brushMode) {
            this.brushMode = brushMode;
            return this;
        }

        public Builder setPoints(List<NormalizedKeypoint> points) {
            this.points = points;
            return this;
        }

        public Builder setCompleted(boolean completed) {
            this.completed = completed;
            return this;
        }

        public Stroke build() {
            return new Stroke(brushMode, points, completed);
        }
    }
}
