/*
 * Click handler for a thumbnail's delete button; it reads the row's current adapter position at
 * click time.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

public final class GifThumbnailDeleteClickListener implements View.OnClickListener {
    public final GifThumbnailViewHolder viewHolder;

    public GifThumbnailDeleteClickListener(GifThumbnailViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        int position = viewHolder.getBindingAdapterPosition();
        // Skips the add tile and unbound rows (-1), then turns adapter position 3 into item index
        // 2 for the delete listener.
        if (position > 0
                && viewHolder.adapter.deleteClickListener != null) {
            viewHolder.adapter.deleteClickListener.onThumbnailDeleteClick(position - 1);
        }
    }
}
