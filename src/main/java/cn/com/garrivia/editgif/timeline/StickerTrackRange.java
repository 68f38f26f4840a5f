/*
 * Immutable pair of start and end times in milliseconds, as returned by
 * StickerTrackRangeUtils.clampWithinGlobal.
 */
package cn.com.garrivia.editgif.timeline;

public final class StickerTrackRange {
    public final long startMs;
    public final long endMs;

    public StickerTrackRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }
}
