/*
 * Turns a stored frame duration into the real wait at a speed multiplier, keeping the multiplier
 * within 0.1 to 5 and each wait at least 10 ms.
 */
package cn.com.garrivia.editgif.controller;

/**
 * GIF 播放速度换算。原始帧时长不变，播放倍数越大，实际显示等待越短。
 */
public final class GifPlaybackSpeed {
    public static final float MIN_MULTIPLIER = 0.1f;
    public static final float MAX_MULTIPLIER = 5.0f;
    public static final float DEFAULT_MULTIPLIER = 1.0f;
    public static final long MIN_FRAME_DURATION_MS = 10L;

    public static float clamp(float multiplier) {
        // NaN or infinite input falls back to 1.0 instead of being clamped.
        if (Float.isNaN(multiplier) || Float.isInfinite(multiplier)) {
            return DEFAULT_MULTIPLIER;
        }
        return Math.max(MIN_MULTIPLIER, Math.min(MAX_MULTIPLIER, multiplier));
    }

    public static long scaleDurationMs(long durationMs, float multiplier) {
        long safeDuration = Math.max(MIN_FRAME_DURATION_MS, durationMs);
        float safeMultiplier = clamp(multiplier);
        // Example: 30 ms at 5x rounds to 6 and is raised to 10; 100 ms at 0.1x gives 1000.
        return Math.max(MIN_FRAME_DURATION_MS, Math.round(safeDuration / (double) safeMultiplier));
    }
}
