package cn.com.garrivia.editgif.timeline;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Event chain: adapter long-click → begin a drag through the editor's item touch helper,
 * unless interaction is disabled or a drag is already running.
 */
public final class LongClickDragStarter implements StickerTrackAdapter.OnItemLongClickListener {

    public final FrameTimelineEditorView e;

    public LongClickDragStarter(FrameTimelineEditorView editor) {
        this.e = editor;
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
        // touchSlopReached is true during an active reorder drag, so a second long-click cannot
        // start another.
        if (!e.userInteractionEnabled || e.touchSlopReached) {
            return;
        }
        e.itemTouchHelper.startDrag(viewHolder);
    }
}
