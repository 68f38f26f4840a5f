package app.timeline;

import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

/** Retries centering a time once the timeline has been laid out. */
public final class ScrollToTimeRunnable implements Runnable {
    public final FrameTimelineEditorView view;
    public final long timeMs;
    public final boolean smooth;

    public ScrollToTimeRunnable(FrameTimelineEditorView view, long timeMs, boolean smooth) {
        this.view = view;
        this.timeMs = timeMs;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        view.scrollToTimeCentered(timeMs, smooth);
    }
}
