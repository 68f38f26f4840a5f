/*
 * Immutable holder types for the GIF export: a snapshot of the canvas with its sticker layers, and
 * a per-frame sample pairing a source frame with a sticker time offset and a duration. Fields are
 * final, but the list, bitmaps and matrices are held by reference, not copied.
 */
package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.List;

/**
 * What the GIF export reads from the editor screen, captured once on the UI thread: the canvas
 * size, its background colour and the non-main sticker layers with their frame spans.
 */
public final class ExportSnapshot {
    public final int width;
    public final int height;
    public final int backgroundColor;
    public final List<StickerSnapshot> stickers;

    public ExportSnapshot(int width, int height, int backgroundColor, List<StickerSnapshot> stickers) {
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.stickers = stickers;
    }

    /** One sticker layer: its bitmap and matrix in canvas space, shown on frames [startFrame, endFrame). */
    public static final class StickerSnapshot {
        public final Bitmap bitmap;
        public final Matrix baseMatrix;
        /**
         * The span is half-open, so a sticker with startFrame 2 and endFrame 5 appears on frames
         * 2, 3 and 4.
         */
        public final int startFrame;
        public final int endFrame;
        public final int animationType;

        public StickerSnapshot(Bitmap bitmap, Matrix baseMatrix, int startFrame, int endFrame, int animationType) {
            this.bitmap = bitmap;
            this.baseMatrix = baseMatrix;
            this.startFrame = startFrame;
            this.endFrame = endFrame;
            this.animationType = animationType;
        }
    }

    /** One written GIF frame: the source frame, the time into it at which stickers are drawn, and its duration. */
    public static final class ExportRenderSample {
        public final int frameIndex;
        /**
         * For example, a sample with frameIndex 3, timeOffsetMs 40 and durationMs 40 draws the
         * stickers as they stand 40 ms into source frame 3 and is shown for 40 ms.
         */
        public final long timeOffsetMs;
        public final long durationMs;

        public ExportRenderSample(int frameIndex, long timeOffsetMs, long durationMs) {
            this.frameIndex = frameIndex;
            this.timeOffsetMs = timeOffsetMs;
            this.durationMs = durationMs;
        }
    }
}
