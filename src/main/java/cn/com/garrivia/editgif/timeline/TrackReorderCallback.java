/*
 * Lets sticker track rows be dragged up or down through ItemTouchHelper to reorder them, with
 * swiping turned off. Drags start only when LongClickDragStarter calls startDrag. While a drag
 * runs, onSelectedChanged sets the editor's touchSlopReached, which LongClickDragStarter checks to
 * refuse a second drag, and clearView resets it. Each hover over another row moves the track in
 * the editor's list, tells the adapter, fixes the active track index and hands the listener a
 * snapshot of the new order.
 */
package cn.com.garrivia.editgif.timeline;

import android.view.HapticFeedbackConstants;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Event chain: drag hover over a neighbour row → swap and notify the adapter + dataset layer.
 * Drag is triggered explicitly from {@link LongClickDragStarter}; long-press auto-fire is disabled.
 */
public final class TrackReorderCallback extends ItemTouchHelper.Callback {

    public final FrameTimelineEditorView e;

    public TrackReorderCallback(FrameTimelineEditorView editor) {
        this.e = editor;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Positions can be NO_POSITION while the adapter is updating; such moves and moves onto
        // the same row return false, telling ItemTouchHelper nothing moved.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || from == to) {
            return false;
        }

        StickerTrack moved = e.stickerTracks.remove(from);
        e.stickerTracks.add(to, moved);
        e.stickerTrackAdapter.notifyItemMoved(from, to);

        // Keeps the active index on the same track: the moved track takes its new index, and
        // tracks between the two positions shift one step. Moving 1 to 4 turns active 3 into 2,
        // and moving 4 to 1 turns active 2 into 3.
        if (e.activeStickerTrackIndex == from) {
            e.activeStickerTrackIndex = to;
        } else if (from < e.activeStickerTrackIndex && e.activeStickerTrackIndex <= to) {
            e.activeStickerTrackIndex--;
        } else if (to <= e.activeStickerTrackIndex && e.activeStickerTrackIndex < from) {
            e.activeStickerTrackIndex++;
        }

        e.stickerRecyclerView.invalidateItemDecorations();

        if (e.listener != null) {
            // The listener gets an unmodifiable copy, so later moves do not change the list it
            // received.
            e.listener.onStickerTracksReordered(from, to,
                    Collections.unmodifiableList(new ArrayList<>(e.stickerTracks)));
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // Set while a drag runs so further long clicks cannot start another drag; clearView
            // resets it.
            e.touchSlopReached = true;
            e.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        e.touchSlopReached = false;
        e.stickerRecyclerView.invalidateItemDecorations();
    }
}
