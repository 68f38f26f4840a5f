/*
 * Forwards a long press on a sticker-track row to the adapter's OnItemLongClickListener, along
 * with the row's current binding position. The listener is read from the adapter at press time, so
 * one assigned later still takes effect.
 */
package cn.com.garrivia.editgif.timeline;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.timeline.EmptyViewHolder;

/**
 * 轨道条目的长按监听。
 *
 * <p>
 * 长按时通过 <code>getBindingAdapterPosition()</code> 取得位置，
 * 并转发给 {@link StickerTrackAdapter.OnItemLongClickListener}。
 * </p>
 */
public final class StickerTrackLongClickListener implements View.OnLongClickListener {
    public final StickerTrackAdapter adapter;

    public final EmptyViewHolder holder;

    public StickerTrackLongClickListener(StickerTrackAdapter adapter,EmptyViewHolder holder) {
        this.adapter = adapter;
        this.holder=holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        // The press counts as handled only when it is dispatched. With no listener set, or with
        // NO_POSITION (the holder has no settled adapter position), it returns false.
        if (adapter.onItemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
            adapter.onItemLongClickListener.onItemLongClick(holder, pos);
            return true;
        }
        return false;
    }
}
