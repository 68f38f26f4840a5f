/*
 * Handles a tap on a thumbnail row.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

public final class GifThumbnailClickListener implements View.OnClickListener {
    public final GifThumbnailViewHolder viewHolder;

    public GifThumbnailClickListener(GifThumbnailViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        int position = viewHolder.getBindingAdapterPosition();
        // Position 0 is the add tile and -1 means the row is no longer bound, so both are skipped.
        // Other positions drop the add-tile offset before forwarding.
        if (position > 0
                && viewHolder.adapter.thumbnailClickListener != null) {
            viewHolder.adapter.thumbnailClickListener.onThumbnailClick(position - 1);
        }
    }
}
