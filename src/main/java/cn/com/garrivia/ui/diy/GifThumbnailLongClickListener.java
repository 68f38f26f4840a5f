/*
 * A long press on a thumbnail marks it as the one row that shows a delete button.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import java.util.ArrayList;

public final class GifThumbnailLongClickListener implements View.OnLongClickListener {
    public final GifThumbnailViewHolder viewHolder;

    public GifThumbnailLongClickListener(GifThumbnailViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        int position = viewHolder.getBindingAdapterPosition();
        // Returns false, leaving the long press unconsumed, when it lands on the add tile or an
        // unbound row, or when only one frame exists. So with a single frame, a long press never
        // shows a delete button.
        if (position <= 0
                || viewHolder.adapter.items.size() <= 1) {
            return false;
        }
        int thumbPosition = position - 1;
        int previousPosition = viewHolder.adapter.previousPosition;
        viewHolder.adapter.previousPosition = thumbPosition;
        ArrayList items = viewHolder.adapter.items;
        // Redraws both the row losing the delete button and the pressed row. The pressed row's
        // adapter position is thumbPosition + 1, which equals position.
        if (previousPosition >= 0
                && previousPosition < items.size()) {
            viewHolder.adapter.notifyItemChanged(previousPosition + 1);
        }
        if (thumbPosition >= 0
                && thumbPosition < items.size()) {
            viewHolder.adapter.notifyItemChanged(position);
        }
        return true;
    }
}
