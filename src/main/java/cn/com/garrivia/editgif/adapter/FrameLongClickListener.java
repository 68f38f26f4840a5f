/*
 * Forwards a long press on a frame cell to the adapter's long-click callback, passing the holder
 * itself along with its current adapter position.
 */
package cn.com.garrivia.editgif.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.GifFrameViewHolder;

public final class FrameLongClickListener implements View.OnLongClickListener {
    public final GifFrameSelectAdapter adapter;
    public final GifFrameViewHolder holder;

    public FrameLongClickListener(GifFrameSelectAdapter adapter, GifFrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        if (adapter.frameLongClickListener != null && pos != RecyclerView.NO_POSITION) {
            // 把 ViewHolder 传给外部
            adapter.frameLongClickListener.onFrameLongClick(holder, pos);
            // Returning true consumes the press. With no callback or no position it returns false,
            // so the view's default long-press handling runs.
            return true;
        }
        return false;
    }
}
