/*
 * Keeps a thumbnail row's binding and its owning adapter, so click listeners can reach the
 * adapter's item list, positions and forwarders from the holder alone.
 */
package cn.com.garrivia.ui.diy;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.ItemDiyGifThumbnailBinding;

public final class GifThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final GifFrameAdapter adapter;
    public final ItemDiyGifThumbnailBinding binding;

    public GifThumbnailViewHolder(GifFrameAdapter adapter, ItemDiyGifThumbnailBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
