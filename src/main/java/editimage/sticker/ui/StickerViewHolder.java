/*
 * A plain RecyclerView.ViewHolder that wraps a row view and adds nothing to it.
 */
package editimage.sticker.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public StickerViewHolder(final View view) {
        super(view);
    }
}
