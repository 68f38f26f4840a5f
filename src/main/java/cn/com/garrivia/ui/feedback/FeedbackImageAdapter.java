/*
 * RecyclerView adapter over a list of FeedbackImageItem. With maxCount above 0 it is editable:
 * each image shows a delete button, and while there is room one extra add tile at the end calls
 * onAdd. With maxCount 0 it only displays images and has no add tile, so onAdd is never called and
 * may be null.
 */
package cn.com.garrivia.ui.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ItemFeedbackImageBinding;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Images of a feedback message. With a limit above 0 the images can be removed and a last tile
 * adds more (showing the count against the limit); with 0 they are only shown.
 */
public final class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ItemVH> {
    public final List<FeedbackImageItem> images = new ArrayList<>();
    public final int maxCount;
    public final Runnable onAdd;

    public FeedbackImageAdapter(int maxCount, Runnable onAdd) {
        this.maxCount = maxCount;
        this.onAdd = onAdd;
    }

    public List<FeedbackImageItem> getImages() {
        return images;
    }

    /**
     * Free slots, e.g. 3 - 2 = 1; for a read-only adapter with maxCount 0 it is zero or negative.
     */
    public int remaining() {
        return maxCount - images.size();
    }

    /** Adds as many of the images as the limit leaves room for (all of them when read-only). */
    public void addImages(List<FeedbackImageItem> items) {
        for (FeedbackImageItem item : items) {
            // Stops at the limit instead of failing: with limit 3, 2 images held and 4 offered,
            // only the first one offered is added.
            if (maxCount > 0 && images.size() >= maxCount) {
                break;
            }
            images.add(item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        images.clear();
        notifyDataSetChanged();
    }

    private boolean isAddTile(int position) {
        // The add tile sits right after the last image; with limit 3 and 2 images, position 2 is
        // the tile.
        return maxCount > 0 && position == images.size();
    }

    @Override
    public int getItemCount() {
        // There is one item more than there are images only while the adapter is editable and
        // below its limit. With limit 3, 2 images give 3 items; 3 images also give 3 items, with
        // no tile.
        return images.size() + (maxCount > 0 && images.size() < maxCount ? 1 : 0);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemVH(ItemFeedbackImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position) {
        ItemFeedbackImageBinding b = holder.binding;
        if (isAddTile(position)) {
            b.ivImage.setImageResource(AppResources.drawable.ic_add_photo);
            b.ivDelete.setVisibility(View.GONE);
            b.tvCount.setVisibility(View.VISIBLE);
            b.tvCount.setText(images.size() + "/" + maxCount);
            b.getRoot().setOnClickListener(v -> onAdd.run());
            return;
        }
        FeedbackImageItem item = images.get(position);
        Glide.with(b.ivImage).load(item.model()).into(b.ivImage);
        b.tvCount.setVisibility(View.GONE);
        b.ivDelete.setVisibility(maxCount > 0 ? View.VISIBLE : View.GONE);
        b.ivDelete.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind, because removals shift
            // later images; a stale or -1 position is ignored.
            int index = holder.getBindingAdapterPosition();
            if (index >= 0 && index < images.size()) {
                images.remove(index);
                notifyDataSetChanged();
            }
        });
        // Clears a click listener left over from when this recycled view showed the add tile.
        b.getRoot().setOnClickListener(null);
    }

    public static final class ItemVH extends RecyclerView.ViewHolder {
        public final ItemFeedbackImageBinding binding;

        public ItemVH(ItemFeedbackImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
