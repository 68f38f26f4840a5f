/*
 * Passes the overlay's selection and drag-state events on to the editor's listener after storing
 * the new range on the editor. When the range really changes, any sticker track whose desired
 * start or end sat on the old edge is moved to the new edge. Each such track is reported before
 * the selection itself, so the listener sees the track updates first.
 */
package cn.com.garrivia.editgif.timeline;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Event chain: overlay selection change → editor forwards to its listener.
 * Also adjusts sticker track [desiredStart, desiredEnd] so a track
 * that was tied to the previous selection follows it.
 */
public final class SelectionForwarder implements TimelineSelectionOverlayView.Listener {

    public final FrameTimelineEditorView e;

    public SelectionForwarder(FrameTimelineEditorView editor) {
        this.e = editor;
    }

    @Override
    public void onSelectionChanged(
            long fromMs,
            long toMs,
            @NonNull List<TimelineSelectionOverlayView.FrameSlice> overlapping) {
        // The old edges are kept for the comparison below, because the editor's range is
        // overwritten right away.
        long previousFrom = e.rangeStartMs;
        long previousTo = e.rangeEndMs;
        e.rangeStartMs = fromMs;
        e.rangeEndMs = toMs;

        // Each end follows on its own, and only when it equals the old edge. Moving the range from
        // 0..1000 to 200..800 turns a track at 0..500 into 200..500 and one at 0..1000 into
        // 200..800, while a track at 100..900 is left alone.
        if (previousFrom != fromMs || previousTo != toMs) {
            for (int trackIndex = 0; trackIndex < e.stickerTracks.size(); trackIndex++) {
                StickerTrack track = e.stickerTracks.get(trackIndex);
                boolean changed = false;
                if (track.getDesiredStartMs() == previousFrom) {
                    track.setDesiredStartMs(fromMs);
                    changed = true;
                }
                if (track.getDesiredEndMs() == previousTo) {
                    track.setDesiredEndMs(toMs);
                    changed = true;
                }
                if (changed && e.listener != null) {
                    e.listener.onStickerTrackRangeChanged(
                            trackIndex, track, track.getDesiredStartMs(), track.getDesiredEndMs());
                }
            }
        }

        e.stickerRecyclerView.invalidateItemDecorations();

        if (e.listener != null) {
            e.listener.onSelectionChanged(fromMs, toMs, overlapping);
        }
    }

    @Override
    public void onDraggingStateChanged(boolean isDragging) {
        if (e.listener != null) {
            e.listener.onDraggingStateChanged(isDragging);
        }
    }
}
