/*
 * Holds the add-frame tile view, which GifFrameAdapter always places at adapter position 0.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AddFrameViewHolder extends RecyclerView.ViewHolder {
    public AddFrameViewHolder(View itemView) {
        super(itemView);
    }
}
