/*
 * Backs the GIF frame strip. Adapter position 0 is always an add tile, and each later position
 * shows items[position - 1] as a thumbnail. The selected item and the one item showing a delete
 * button are tracked as item indices, with -1 meaning none, and a change to either notifies
 * position index + 1. Each bind attaches fresh listeners that read the holder's current position
 * and call the three forwarder fields.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.R;
import cn.com.garrivia.databinding.ItemDiyGifAddBinding;
import cn.com.garrivia.databinding.ItemDiyGifThumbnailBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import java.util.ArrayList;

public final class GifFrameAdapter extends RecyclerView.Adapter {

    /**
     * Holds GifThumbnailAdapter.ThumbnailItem values; the cast in onBindViewHolder fails on
     * anything else.
     */
    public final ArrayList items = new ArrayList();
    public int selectedPosition = -1;
    /**
     * Item index whose delete button is visible; a long press sets it.
     */
    public int previousPosition = -1;
    public GifAddClickForwarder addClickListener;
    public GifThumbnailClickForwarder thumbnailClickListener;
    public GifThumbnailDeleteForwarder deleteClickListener;

    public static void applyThumbnailSize(ConstraintLayout root, ViewGroup parent) {
        // Four tiles fill the screen width after an 8 dp deduction. For example, with a 1080 px
        // width and dp2px(8) = 24, size is (1080 - 24) / 4 = 264 px, so the tile is 264 px wide
        // and 264 px plus 24 dp tall.
        int size = (parent.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(8.0F)) / 4;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        params.width = size;
        params.height = DisplayUtil.dp2px(24.0F) + size;
        int horizontalMargin = DisplayUtil.dp2px(1.0F);
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        root.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            ItemDiyGifAddBinding binding = ItemDiyGifAddBinding.inflate(inflater, parent, false);
            applyThumbnailSize(binding.getRoot(), parent);
            return new AddFrameViewHolder(binding.getRoot());
        }

        ItemDiyGifThumbnailBinding binding = ItemDiyGifThumbnailBinding.inflate(inflater, parent, false);
        applyThumbnailSize(binding.getRoot(), parent);
        return new GifThumbnailViewHolder(this, binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile carries no data and only needs its click handler.
        if (position == 0) {
            holder.itemView.setOnClickListener(new GifAddClickListener(this));
            return;
        }

        int itemPosition = position - 1;
        GifThumbnailAdapter.ThumbnailItem item = (GifThumbnailAdapter.ThumbnailItem) items.get(itemPosition);
        GifThumbnailViewHolder viewHolder = (GifThumbnailViewHolder) holder;
        boolean selected = itemPosition == selectedPosition;
        boolean deletable = itemPosition == previousPosition;
        Bitmap bitmap = item.bitmap;
        ItemDiyGifThumbnailBinding binding = viewHolder.binding;
        // A recycled bitmap cannot be drawn, so the image is cleared instead of shown.
        if (bitmap != null && !bitmap.isRecycled()) {
            binding.ivGifThumbnail.setImageBitmap(item.bitmap);
        } else {
            binding.ivGifThumbnail.setImageDrawable(null);
        }
        binding.flGifThumbnailBorder.setBackgroundResource(selected
                ? R.drawable.bg_diy_gif_thumbnail_selected
                : R.drawable.bg_diy_gif_thumbnail_normal);
        binding.ivGifDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        String caption = item.caption;
        if (caption != null && !caption.isEmpty()) {
            binding.tvGifCaption.setVisibility(View.VISIBLE);
            binding.tvGifCaption.setText(item.caption);
        } else {
            binding.tvGifCaption.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on each bind, and they look up the row's position when clicked
        // rather than at bind time.
        viewHolder.itemView.setOnClickListener(new GifThumbnailClickListener(viewHolder));
        viewHolder.itemView.setOnLongClickListener(new GifThumbnailLongClickListener(viewHolder));
        binding.ivGifDelete.setOnClickListener(new GifThumbnailDeleteClickListener(viewHolder));
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the position 0 check in onBindViewHolder, which binds the add tile
        // without a cast.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile, so an empty list still shows it.
        return items.size() + 1;
    }

    public void setSelectedPosition(int position) {
        int previousSelectedPosition = selectedPosition;
        selectedPosition = position;
        // Out-of-range indices, including -1, are skipped, so only real thumbnail rows are
        // redrawn. Both the old and new rows refresh, which clears the old selected border.
        if (previousSelectedPosition >= 0
                && previousSelectedPosition < items.size()) {
            notifyItemChanged(previousSelectedPosition + 1);
        }
        if (position >= 0
                && position < items.size()) {
            notifyItemChanged(position + 1);
        }
    }
}
