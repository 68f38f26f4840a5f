/*
 * Computes per-frame alpha and transform for animated text from a progress value in 0..1 that
 * repeats every 1600 ms. Callers turn elapsed time into progress with progressForElapsed, then
 * pass it with an animation type to evaluateAlpha and evaluateMatrix, which share exitOffset and
 * the easeOutCubic curve.
 */
package cn.com.garrivia.stickerview.text;

import android.graphics.Matrix;

public final class TextAnimationEvaluator {
    public static final long CYCLE_DURATION_MS = 1600L;

    private static final float ENTER_END_PROGRESS = 0.38f;
    private static final float EXIT_START_PROGRESS = 0.42f;

    /**
     * Java's modulo keeps negatives negative, so they are shifted up one cycle: -400 ms stays
     * -400, becomes 1200, and gives progress 0.75.
     */
    public static float progressForElapsed(long elapsedMs) {
        long wrappedElapsed = elapsedMs % CYCLE_DURATION_MS;
        if (wrappedElapsed < 0) {
            wrappedElapsed += CYCLE_DURATION_MS;
        }
        return wrappedElapsed / (float) CYCLE_DURATION_MS;
    }

    /**
     * Fading types ramp up over the first 38% of the cycle: progress 0.19 maps to
     * easeOutCubic(0.5) = 0.875.
     */
    public static float evaluateAlpha(int type, float progress) {
        if (type == TextAnimationType.NONE
                || type == TextAnimationType.SCALE
                || type == TextAnimationType.BOUNCE) {
            return 1f;
        }
        float clamped = clamp(progress);
        if (clamped >= ENTER_END_PROGRESS) {
            return 1f;
        }
        return easeOutCubic(clamped / ENTER_END_PROGRESS);
    }

    /**
     * Works on a copy so base is untouched; the view center is mapped through base so scaling
     * pivots on where the text actually appears.
     */
    public static Matrix evaluateMatrix(Matrix base, int type, float progress, int width, int height) {
        Matrix matrix = new Matrix(base);
        if (type == TextAnimationType.NONE) {
            return matrix;
        }

        float clamped = clamp(progress);
        float centerX = width / 2f;
        float centerY = height / 2f;
        float[] mappedCenter = new float[]{centerX, centerY};
        base.mapPoints(mappedCenter);

        switch (type) {
            case TextAnimationType.SCALE:
                float scale = 1f;
                // At progress 0.14, enter = easeOutCubic(0.5) = 0.875, so scale = 0.68 + 0.40 ×
                // 0.875 = 1.03; past 0.48 scale stays 1.
                if (clamped < 0.28f) {
                    float enter = easeOutCubic(clamped / 0.28f);
                    scale = 0.68f + (1.08f - 0.68f) * enter;
                } else if (clamped < 0.48f) {
                    float settle = easeOutCubic((clamped - 0.28f) / 0.20f);
                    scale = 1.08f + (1f - 1.08f) * settle;
                }
                matrix.postScale(scale, scale, mappedCenter[0], mappedCenter[1]);
                break;
            case TextAnimationType.SLIDE_UP:
                matrix.postTranslate(0f, exitOffset(clamped, Math.max(56f, height * 0.70f)));
                break;
            case TextAnimationType.BOUNCE:
                if (clamped < 0.70f) {
                    float phase = clamped / 0.70f;
                    // Three half-sine bumps whose height shrinks linearly; at progress 0.35 the
                    // phase is 0.5, the wave is 1 and the shift is 15 pixels upward.
                    float wave = (float) Math.abs(Math.sin(phase * Math.PI * 3.0d));
                    matrix.postTranslate(0f, -wave * 30f * (1f - phase));
                }
                break;
            case TextAnimationType.ENTER_FROM_RIGHT:
                matrix.postTranslate(exitOffset(clamped, Math.max(80f, width * 0.75f)), 0f);
                break;
            case TextAnimationType.ENTER_FROM_LEFT:
                matrix.postTranslate(-exitOffset(clamped, Math.max(80f, width * 0.75f)), 0f);
                break;
            default:
                break;
        }
        return matrix;
    }

    /**
     * The offset falls from distance to 0 by 42% of the cycle: progress 0.21 with distance 100
     * gives (1 - 0.875) × 100 = 12.5.
     */
    public static float exitOffset(float progress, float distance) {
        if (progress >= EXIT_START_PROGRESS) {
            return 0f;
        }
        return (1f - easeOutCubic(progress / EXIT_START_PROGRESS)) * distance;
    }

    public static float easeOutCubic(float value) {
        float t = 1f - clamp(value);
        return 1f - t * t * t;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
