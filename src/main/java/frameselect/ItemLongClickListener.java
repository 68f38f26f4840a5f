/*
 * Forwards a long press to the adapter's longClickListener, with the holder and the position
 * captured at construction.
 */
package frameselect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.gif.adapter.FrameSelectAdapter;

/** A long press on a frame of the older frame-select screen, reported with its holder (for dragging). */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final FrameSelectAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public ItemLongClickListener(FrameSelectAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.longClickListener == null) {
            // Returning false leaves the long press unconsumed when nobody listens; true marks it
            // handled once the listener has run.
            return false;
        }
        adapter.longClickListener.onFrameLongClick(holder, position);
        return true;
    }
}
