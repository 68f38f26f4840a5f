/*
 * Keeps the generated view binding of one frame row, so an adapter can reach the row's views
 * directly; the binding's root becomes the holder's item view.
 */
package viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.databinding.ItemGifFrameSelectBinding;

/** Holder of one frame on the frame-select screen. */
public final class GifFrameViewHolder extends RecyclerView.ViewHolder {
    public final ItemGifFrameSelectBinding binding;

    public GifFrameViewHolder(@NonNull ItemGifFrameSelectBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
