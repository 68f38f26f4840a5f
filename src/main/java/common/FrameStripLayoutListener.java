/*
 * Marks a timeline overlay's cached scroll offset as invalid whenever the frame strip it listens
 * to is laid out again.
 */
package common;

import android.view.View;

import cn.com.garrivia.editgif.timeline.TimelineSelectionOverlayView;

/** Layout listener; kind 5: the frame strip was laid out again, so the overlay's scroll offset is stale. */
public final class FrameStripLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public FrameStripLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The target must be a TimelineSelectionOverlayView; the cast fails for anything else.
        TimelineSelectionOverlayView overlay = (TimelineSelectionOverlayView) target;
        overlay.scrollOffsetValid = false;
        // This runs on every layout pass, even when the bounds have not changed; invalidate
        // schedules a redraw with the flag cleared.
        overlay.invalidate();
    }
}
