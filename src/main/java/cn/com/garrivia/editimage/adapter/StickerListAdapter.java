/*
 * Backs a draggable, swipeable list of layer thumbnails and keeps StickerManager's sticker list
 * and the StickerLayout drawing in step with it. Every move or swipe updates the adapter's own
 * list first, then the manager's list at the adapter position plus one, then invalidates the
 * layout so it redraws in the new order.
 */
package cn.com.garrivia.editimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.databinding.LayerRvItemBinding;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.utils.DisplayUtil;
import cn.com.garrivia.utils.ItemTouchCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.List;

public class StickerListAdapter extends BaseQuickAdapter<Bitmap, StickerListAdapter.ItemVH>
        implements ItemTouchCallback.ItemTouchAdapter {

    /**
     * The view redrawn after each reorder or removal so the canvas matches the list.
     */
    public final StickerLayout stickerLayout;

    public static class ItemVH extends RecyclerView.ViewHolder {

        public final LayerRvItemBinding binding;

        public ItemVH(LayerRvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public LayerRvItemBinding getBinding() {
            return binding;
        }
    }

    public StickerListAdapter(StickerLayout stickerLayout, List<Bitmap> list) {
        super(list);
        this.stickerLayout = stickerLayout;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position, @NonNull Bitmap item) {
        // Rounds thumbnail corners by 5 dp converted to pixels, and skips both memory and disk
        // caches so each bind loads the current bitmap rather than a cached image of an earlier
        // one.
        Glide.with(holder.itemView.getContext())
                .load(item)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.INSTANCE.dp2px(5.0F)))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.getBinding().ivLayerBitmap);
    }

    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        LayerRvItemBinding binding = LayerRvItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ItemVH(binding);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        move(fromPosition, toPosition);
        // Reads the manager's sticker at fromPosition + 1 before moving it to layer toPosition +
        // 1; for example, dragging row 0 to row 2 moves manager sticker 1 to layer 3.
        StickerManager.getInstance().moveStickerToLayer(StickerManager.getInstance().stickers.get(fromPosition + 1), toPosition + 1);
        stickerLayout.invalidate();
    }

    @Override
    public void onSwiped(int position) {
        // Like onMove, the manager's sticker index is one higher than the adapter position.
        removeAt(position);
        StickerManager.getInstance().stickers.remove(position + 1);
        stickerLayout.invalidate();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemVH) {
            ItemVH vh = (ItemVH) holder;
            // Cancels any Glide load for the recycled row and drops its drawable so the reused
            // holder never shows the old bitmap; failures in either step are swallowed so
            // super.onViewRecycled still runs.
            try {
                Glide.with(vh.itemView).clear(vh.getBinding().ivLayerBitmap);
            } catch (Throwable ignore) {
            }
            try {
                vh.getBinding().ivLayerBitmap.setImageDrawable(null);
            } catch (Throwable ignore) {
            }
        }
        super.onViewRecycled(holder);
    }
}
