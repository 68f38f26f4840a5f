package app.timeline;

import cn.com.garrivia.editgif.timeline.TimelineSelectionOverlayView;

/**
 * Posted after the overlay is attached (0) or its spacer width changes (1): both recompute the
 * scroll offset once the strip is laid out and redraw.
 */
public final class SelectionRefreshRunnable implements Runnable {
    public final TimelineSelectionOverlayView overlay;
    public final int kind;

    public SelectionRefreshRunnable(TimelineSelectionOverlayView overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void run() {
        overlay.refreshScrollOffset();
        overlay.invalidate();
    }
}
