/*
 * Waits for a layout pass in which the view has a real size, then applies a saved start and end
 * time to a sticker through GifEditActivity.restoreStickerTrackRange. It fires once.
 */
package cn.com.garrivia.editgif;

import android.view.View;

import cn.com.garrivia.stickerview.Sticker;

/** Applies a restored sticker track range once the canvas has a size, then removes itself. */
public final class StickerRangeLayoutListener implements View.OnLayoutChangeListener {
    public final GifEditActivity activity;
    public final Sticker sticker;
    public final long startMs;
    public final long endMs;

    public StickerRangeLayoutListener(GifEditActivity activity, Sticker sticker, long startMs, long endMs) {
        this.activity = activity;
        this.sticker = sticker;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A pass that leaves either side at zero is ignored and the listener stays attached, so
        // the next layout change tries again.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return;
        }
        // The listener is removed before the range is applied, so a layout pass caused by the
        // restore cannot apply it a second time.
        v.removeOnLayoutChangeListener(this);
        GifEditActivity.restoreStickerTrackRange(activity, sticker, startMs, endMs);
    }
}
