package app.timeline;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.databinding.ItemGifTimelineFrameBinding;

/** Holder of one frame on the timeline. */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ItemGifTimelineFrameBinding binding;

    public ItemViewHolder(@NonNull ItemGifTimelineFrameBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
