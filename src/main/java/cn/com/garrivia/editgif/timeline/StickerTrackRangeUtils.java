/*
 * Fits a desired time range inside global bounds while keeping a minimum length.
 */
package cn.com.garrivia.editgif.timeline;

public final class StickerTrackRangeUtils {

    public static StickerTrackRange clampWithinGlobal(long desiredStartMs,
                                                      long desiredEndMs,
                                                      long globalStartMs,
                                                      long globalEndMs,
                                                      long minDurationMs) {
        // The bounds may be given in either order, and the minimum duration is raised to at least
        // 1 ms.
        long minDuration = Math.max(1L, minDurationMs);
        long min = Math.min(globalStartMs, globalEndMs);
        long max = Math.max(globalStartMs, globalEndMs);

        long start = Math.max(min, Math.min(desiredStartMs, max));
        long end = Math.max(min, Math.min(desiredEndMs, max));
        if (end < start) {
            end = start;
        }

        // stretch to the minimum duration, shifting the start back if the end hits the bound
        if (end - start < minDuration) {
            // Example: bounds 0 to 1000, desired 990 to 995, minimum 100 gives an end of 1000,
            // which is still short, so the start moves back to 900; bounds narrower than the
            // minimum yield the whole bounds.
            end = Math.min(max, start + minDuration);
            if (end - start < minDuration) {
                start = Math.max(min, end - minDuration);
            }
        }
        return new StickerTrackRange(start, end);
    }
}
