package app.timeline;

import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

/** Retries centering a frame once the timeline has been laid out. */
public final class ScrollToFrameRunnable implements Runnable {
    public final FrameTimelineEditorView view;
    public final int frameIndex;
    public final boolean smooth;

    public ScrollToFrameRunnable(FrameTimelineEditorView view, int frameIndex, boolean smooth) {
        this.view = view;
        this.frameIndex = frameIndex;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        view.scrollToFrameCentered(frameIndex, smooth);
    }
}
