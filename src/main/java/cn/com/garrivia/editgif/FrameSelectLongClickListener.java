/*
 * Long-press listener that starts a drag of the pressed row through the activity's
 * ItemTouchHelper; the position argument is not used.
 */
package cn.com.garrivia.editgif;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.adapter.GifFrameSelectAdapter;

public final class FrameSelectLongClickListener implements GifFrameSelectAdapter.OnFrameLongClickListener {

    public final GifFrameSelectActivity activity;

    public FrameSelectLongClickListener(GifFrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameLongClick(RecyclerView.ViewHolder viewHolder, int pos) {
        // With no touch helper set, a long press does nothing.
        if (GifFrameSelectActivity.getItemTouchHelper(activity) != null) {
            GifFrameSelectActivity.getItemTouchHelper(activity).startDrag(viewHolder);
        }
    }
}
