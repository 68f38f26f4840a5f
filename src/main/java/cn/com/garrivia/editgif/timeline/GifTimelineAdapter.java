/*
 * Supplies a RecyclerView with a strip of GIF frame bitmaps that has one spacer item at each end.
 * Positions 0 and getItemCount() - 1 are spacers whose width comes from spacerWidthPx, and every
 * position in between shows the frame at position - 1. Each frame item is sized from the pixel
 * dimensions given to the constructor and gets a label built from its adapter position.
 * updateSpacerWidth changes the spacer width and rebinds only the two spacer items.
 */
package cn.com.garrivia.editgif.timeline;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.AppResourceIds;
import cn.com.garrivia.editgif.databinding.ItemGifTimelineFrameBinding;
import cn.com.garrivia.editgif.databinding.ItemGifTimelineSpacerBinding;

import app.timeline.ItemViewHolder;
import app.timeline.PlaceholderViewHolder;

import java.util.List;

public final class GifTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VT_SPACER = 0;
    public static final int VT_FRAME = 1;

    public final List<Bitmap> frames;
    /**
     * Not final because updateSpacerWidth replaces it; it is read at bind time, so a change only
     * shows once the spacers are rebound.
     */
    public int spacerWidthPx;
    public final int frameWidthPx;
    public final int frameHeightPx;
    public final int labelHeightPx;
    public final int verticalMarginPx;

    public GifTimelineAdapter(@NonNull List<Bitmap> frames,
                              int spacerWidthPx,
                              int frameWidthPx,
                              int frameHeightPx,
                              int labelHeightPx,
                              int verticalMarginPx) {
        this.frames = frames;
        this.spacerWidthPx = spacerWidthPx;
        this.frameWidthPx = frameWidthPx;
        this.frameHeightPx = frameHeightPx;
        this.labelHeightPx = labelHeightPx;
        this.verticalMarginPx = verticalMarginPx;
    }

    @Override
    public int getItemCount() {
        // one spacer before and one after the frames
        return frames.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty frame list the count is 2, so positions 0 and 1 are both spacers and no
        // frame item is created.
        if (position == 0 || position == getItemCount() - 1) return VT_SPACER;
        return VT_FRAME;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VT_SPACER) {
            return new PlaceholderViewHolder(ItemGifTimelineSpacerBinding.inflate(inflater, parent, false).getRoot());
        }

        ItemGifTimelineFrameBinding binding = ItemGifTimelineFrameBinding.inflate(inflater, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder class rather than the view type, which works because
        // onCreateViewHolder builds a PlaceholderViewHolder for VT_SPACER and an ItemViewHolder
        // for every other type.
        if (holder instanceof PlaceholderViewHolder) {
            PlaceholderViewHolder spacer = (PlaceholderViewHolder) holder;
            ViewGroup.LayoutParams lp = spacer.itemView.getLayoutParams();
            lp.width = spacerWidthPx;
            spacer.itemView.setLayoutParams(lp);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder frameHolder = (ItemViewHolder) holder;
            int frameIndex = position - 1;
            // If the frame list no longer covers this position, the image is cleared and the
            // item's size and label are left as they were.
            if (frameIndex < 0 || frameIndex >= frames.size()) {
                frameHolder.binding.frameImage.setImageDrawable(null);
                return;
            }

            ViewGroup.LayoutParams requestedLp = frameHolder.itemView.getLayoutParams();
            // Existing params are reused when they can hold margins; otherwise new margin-capable
            // params are built so the vertical margins below can be applied.
            ViewGroup.MarginLayoutParams lp = requestedLp instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) requestedLp
                    : new ViewGroup.MarginLayoutParams(frameWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = frameWidthPx;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.setMargins(0, verticalMarginPx, 0, verticalMarginPx);
            frameHolder.itemView.setLayoutParams(lp);

            ItemGifTimelineFrameBinding binding = frameHolder.binding;
            // The label receives the adapter position, which is frameIndex + 1, so the frame at
            // index 0 is passed the number 1.
            binding.frameLabel.setText(frameHolder.itemView.getContext().getString(AppResourceIds.string.timeline_frame_label, position));
            ViewGroup.LayoutParams labelLp = binding.frameLabel.getLayoutParams();
            labelLp.height = labelHeightPx;
            binding.frameLabel.setLayoutParams(labelLp);
            ViewGroup.LayoutParams imageLp = binding.frameContainer.getLayoutParams();
            imageLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageLp.height = frameHeightPx;
            binding.frameContainer.setLayoutParams(imageLp);
            binding.frameImage.setImageBitmap(frames.get(frameIndex));
            // Only the first frame shows a left divider, while every frame shows a right one, so
            // the gap between two frames gets one divider, not two.
            binding.dividerLeft.setVisibility(frameIndex == 0 ? View.VISIBLE : View.GONE);
            binding.dividerRight.setVisibility(View.VISIBLE);
        }
    }

    public void updateSpacerWidth(int spacerWidthPx) {
        // Returning early on an equal width avoids rebinding the spacers for nothing.
        if (spacerWidthPx == this.spacerWidthPx) {
            return;
        }
        this.spacerWidthPx = spacerWidthPx;
        // Only the two spacer positions are notified because frame items do not use the spacer
        // width.
        notifyItemChanged(0);
        notifyItemChanged(getItemCount() - 1);
    }

}
