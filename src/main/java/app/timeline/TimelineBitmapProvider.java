package app.timeline;

import android.graphics.Bitmap;

import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

import java.util.function.IntFunction;

/** Hands the selection overlay the bitmap of a frame index, or null outside the frame list. */
public final class TimelineBitmapProvider implements IntFunction<Bitmap> {
    public final FrameTimelineEditorView view;

    public TimelineBitmapProvider(FrameTimelineEditorView view) {
        this.view = view;
    }

    @Override
    public Bitmap apply(int frameIndex) {
        return frameIndex >= 0 && frameIndex < view.frameBitmaps.size() ? view.frameBitmaps.get(frameIndex) : null;
    }
}
