/*
 * Shows layer thumbnails in a draggable list and keeps the StickerManager sticker order in step
 * with it. onMove first reorders the adapter data, then moves the matching sticker and redraws
 * stickerLayout. Thumbnails are loaded through Glide with 5 dp rounded corners and no memory or
 * disk cache. Recycled rows have their Glide request cleared.
 */
package cn.com.garrivia.editimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.callback.LayerDragCallback;
import cn.com.garrivia.editimage.databinding.ItemEditImageLayerBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

/**
 * 图层列表适配器
 */
public class LayerListAdapter extends BaseQuickAdapter<Bitmap, LayerListAdapter.LayerViewHolder>
        implements LayerDragCallback.LayerDragAdapter {
    public final StickerLayout stickerLayout;

    public LayerListAdapter(StickerLayout stickerLayout, List<Bitmap> data) {
        super(data);
        this.stickerLayout = stickerLayout;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // The adapter data is reordered first; the sticker is moved afterwards, so the list
        // changes even when no sticker matches.
        move(fromPosition, toPosition);

        // 同步图层顺序：列表位置与贴纸列表下标相差 1
        StickerManager stickerManager = StickerManager.getInstance();
        // Example: dragging row 0 to row 2 moves the sticker at index 1 to layer 3. When
        // fromPosition + 1 is past the sticker list, only the list is reordered.
        if (fromPosition + 1 < stickerManager.getStickerList().size()) {
            stickerManager.moveStickerToLayer((Sticker) stickerManager.getStickerList().get(fromPosition + 1), toPosition + 1);
        }

        // Redraws so the new stacking order shows at once.
        stickerLayout.invalidate();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only LayerViewHolder rows carry a Glide request to clear; other holder types go straight
        // to the superclass.
        if (holder instanceof LayerViewHolder) {
            LayerViewHolder layerHolder = (LayerViewHolder) holder;
            Glide.with(layerHolder.itemView.getContext().getApplicationContext()).clear(layerHolder.getBinding().ivLayerBitmap);
            layerHolder.getBinding().ivLayerBitmap.setImageDrawable(null);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull LayerViewHolder holder, int position, @NonNull Bitmap item) {
        // With memory and disk caching skipped, every bind decodes from the Bitmap itself instead
        // of a cached copy, so changes to the Bitmap show.
        Glide.with(holder.itemView.getContext())
                .load(item)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dp2px(5.0f)))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.getBinding().ivLayerBitmap);
    }

    @NonNull
    @Override
    public LayerViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ItemEditImageLayerBinding binding = ItemEditImageLayerBinding.inflate(inflater, parent, false);
        return new LayerViewHolder(binding);
    }

    /**
     * Wraps the inflated row binding; bind and recycle reach the thumbnail view through
     * getBinding.
     */
    public static final class LayerViewHolder extends RecyclerView.ViewHolder {
        public final ItemEditImageLayerBinding binding;

        public LayerViewHolder(ItemEditImageLayerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemEditImageLayerBinding getBinding() {
            return binding;
        }
    }
}
