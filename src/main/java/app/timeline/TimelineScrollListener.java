package app.timeline;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

/** On each scroll of the frame strip: reports the centred frame and redraws the sticker tracks. */
public final class TimelineScrollListener extends RecyclerView.OnScrollListener {
    public final FrameTimelineEditorView view;

    public TimelineScrollListener(FrameTimelineEditorView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        view.notifyCurrentFrameChanged();
        view.stickerRecyclerView.invalidate();
    }
}
