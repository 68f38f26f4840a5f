package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Owns the decoded frames of one image together with their delays. A static image is represented
 * as a one-frame collection.
 */
public final class DiyAnimatedImage {

    public final ArrayList<Bitmap> frames;
    public final List<Integer> frameDelays;

    /**
     * Missing or non-positive delays become 100 ms. For example, frames 3 with delays [50, 0] give
     * [50, 100, 100].
     */
    public DiyAnimatedImage(ArrayList<Bitmap> frames, ArrayList<Integer> frameDelaysMs) {
        if (frames.isEmpty()) {
            throw new IllegalArgumentException("动态图片至少需要一帧");
        }
        // Only the list is copied; the Bitmap objects are shared with the caller.
        this.frames = new ArrayList<>(frames);
        var size = frames.size();
        // Because empty input was rejected above, size is always at least 1 here and the empty
        // branch is not taken.
        this.frameDelays = size <= 0 ? Collections.emptyList() : IntStream.range(0, size)
                        .mapToObj(index -> {
                            var sourceDelay = index < frameDelaysMs.size()
                                    ? frameDelaysMs.get(index) : 0;
                            if (sourceDelay <= 0) {
                                sourceDelay = 100;
                            }
                            return sourceDelay;
                        })
                        .collect(Collectors.toCollection(ArrayList::new));
    }

    /** Returns whether the image has more than one frame. */
    public boolean isAnimated() {
        return frames.size() > 1;
    }

    /** Returns an ARGB_8888 copy of the frame at the given index, wrapping around the frame count. */
    @NonNull
    public Bitmap copyFrame(int frameIndex) {
        // floorMod wraps negative indexes as well: with 3 frames, index -1 maps to 2 and index 4
        // maps to 1.
        var source = frames.get(Math.floorMod(frameIndex, frames.size()));
        if (source == null || source.isRecycled()) {
            throw new IllegalStateException("GIF 原始帧已经失效");
        }
        var copy = source.copy(Bitmap.Config.ARGB_8888, false);
        if (copy == null) {
            throw new IllegalStateException("无法复制 GIF 帧");
        }
        return copy;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getFrameDelayMs(int frameIndex) {
        var delays = frameDelays;
        // After takeSingleFrame or recycle the list is empty, and the 100 ms default applies.
        return delays.isEmpty() ? 100 : delays.get(Math.floorMod(frameIndex, delays.size()));
    }

    /**
     * Hands over the only frame without copying it; afterwards this image no longer holds it.
     */
    @NonNull
    public Bitmap takeSingleFrame() {
        if (frames.size() != 1) {
            throw new IllegalStateException("只有单帧图片可以直接移交位图");
        }
        // The caller now owns the bitmap, so a later recycle() on this image will not touch it.
        var bitmap = frames.remove(0);
        frameDelays.clear();
        return bitmap;
    }

    public void recycle() {
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        frames.clear();
        frameDelays.clear();
    }
}
