package app.timeline;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.timeline.TimelineSelectionOverlayView;

/** Keeps the selection overlay in step with the frame strip's scroll. */
public final class SelectionScrollListener extends RecyclerView.OnScrollListener {
    public final TimelineSelectionOverlayView overlay;

    public SelectionScrollListener(TimelineSelectionOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        overlay.scrollOffsetValid = false;
        overlay.invalidate();
    }
}
