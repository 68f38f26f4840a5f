/*
 * Forwards a tap on a frame cell to the adapter's click callback, with the cell's current adapter
 * position.
 */
package cn.com.garrivia.editgif.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.GifFrameViewHolder;

public final class FrameClickListener implements View.OnClickListener {
    public final GifFrameSelectAdapter adapter;
    public final GifFrameViewHolder holder;

    public FrameClickListener(GifFrameSelectAdapter adapter, GifFrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens, not when the cell is bound, so it stays
        // correct after drags have moved cells; NO_POSITION drops the tap.
        int pos = holder.getBindingAdapterPosition();
        if (adapter.frameClickListener != null && pos != RecyclerView.NO_POSITION) {
            adapter.frameClickListener.onFrameClick(pos);
        }
    }
}
