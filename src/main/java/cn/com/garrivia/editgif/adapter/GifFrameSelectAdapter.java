/*
 * Shows the frame manager's frames in display order as RecyclerView cells. Each cell has a
 * thumbnail, a selection number or a dimming overlay, and tap and long-press handlers. The manager
 * is the source of all frame data: besides the two listeners, the adapter keeps only
 * displayedCount, the size it last reported. refreshFrames uses it to turn a changed frame count
 * into insert, remove and change notifications. Drag reorders arrive through onItemMove, which
 * moves the frame in the manager before notifying the view.
 */
package cn.com.garrivia.editgif.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.bean.GifFrameBean;
import cn.com.garrivia.editgif.databinding.ItemGifFrameSelectBinding;
import cn.com.garrivia.editgif.service.GifFrameManager;

import viewholder.GifFrameViewHolder;

/**
 * GIF 帧选择 Adapter
 */
public final class GifFrameSelectAdapter extends RecyclerView.Adapter<GifFrameViewHolder> implements GifFrameDragCallback.ItemTouchHelperAdapter {

    public final GifFrameManager frameManager;
    public OnFrameClickListener frameClickListener;
    public OnFrameLongClickListener frameLongClickListener;

    /**
     * Set at construction and updated by refreshFrames, which compares the new count against it.
     */
    public int displayedCount;

    public interface OnFrameLongClickListener {
        void onFrameLongClick(RecyclerView.ViewHolder viewHolder, int framePosition);
    }

    public interface OnFrameClickListener {
        void onFrameClick(int position);
    }

    public GifFrameSelectAdapter(GifFrameManager frameManager) {
        this.frameManager = frameManager;
        // A null manager starts with 0 items.
        this.displayedCount = frameManager == null ? 0 : frameManager.getDisplayOrderSize();
    }

    @Override
    @NonNull
    public GifFrameViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType
    ) {
        return new GifFrameViewHolder(ItemGifFrameSelectBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        ));
    }

    @Override
    public void onBindViewHolder(
            @NonNull GifFrameViewHolder holder,
            int position
    ) {
        GifFrameBean frame = frameManager.getFrameByDisplayPosition(position);
        if (frame == null) {
            return;
        }

        // --- 1. 显示帧内容 ---
        Bitmap thumbnail = frame.getThumbnailBitmap();
        // Falls back from the thumbnail to the full frame, skipping recycled bitmaps. If neither
        // is usable it clears the image, so a reused cell does not keep another frame's picture.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            holder.binding.ivFrame.setImageBitmap(thumbnail);
        } else {
            Bitmap frameBitmap = frame.getFrameBitmap();
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                holder.binding.ivFrame.setImageBitmap(frameBitmap);
            } else {
                holder.binding.ivFrame.setImageDrawable(null);
            }
        }

        // --- 2. 选中状态与编号显示 ---
        boolean isSelected = frame.isSelected();
        // The badge needs both the selected flag and a positive number; otherwise the cell gets
        // the half-transparent overlay.
        int selectionNumber = frameManager.getSelectionNumber(position);

        if (isSelected && selectionNumber > 0) {
            // 选中状态：显示编号，隐藏蒙版
            holder.binding.tvNumber.setText(String.valueOf(selectionNumber));
            holder.binding.tvNumber.setVisibility(View.VISIBLE);
            holder.binding.overlay.setVisibility(View.GONE);
        } else {
            // 未选中状态：隐藏编号，蒙版 alpha 0.5
            holder.binding.tvNumber.setVisibility(View.GONE);
            holder.binding.overlay.setVisibility(View.VISIBLE);
            holder.binding.overlay.setAlpha(0.5f);
        }

        // --- 3. 绑定点击事件 ---
        holder.itemView.setOnClickListener(new FrameClickListener(this, holder));
        // Both listeners are rebuilt on each bind. They look up the position only when fired, so
        // they stay right after moves.
        holder.itemView.setOnLongClickListener(new FrameLongClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return frameManager.getDisplayOrderSize();
    }

    // ==================== 外部设置点击事件 ====================

    public void setOnFrameClickListener(OnFrameClickListener listener) {
        this.frameClickListener = listener;
    }

    public void setOnFrameLongClickListener(OnFrameLongClickListener listener) {
        this.frameLongClickListener = listener;
    }

    public void refreshFrames() {
        int newCount = getItemCount();
        // Example: with 5 shown and 3 now, rows 0 to 2 are rebound and rows 3 and 4 are removed.
        // With 3 shown and 5 now, rows 0 to 2 are rebound and 2 rows are inserted at 3.
        int rebindCount = Math.min(displayedCount, newCount);
        if (rebindCount > 0) {
            notifyItemRangeChanged(0, rebindCount);
        }
        if (newCount > displayedCount) {
            notifyItemRangeInserted(displayedCount, newCount - displayedCount);
        } else if (newCount < displayedCount) {
            notifyItemRangeRemoved(newCount, displayedCount - newCount);
        }
        displayedCount = newCount;
    }

    public void refreshSelection() {
        int count = getItemCount();
        if (count > 0) {
            // Rebinds all rows so each one re-reads its selection state and number.
            notifyItemRangeChanged(0, count);
        }
    }

    /**
     * 拖动后移动帧位置并刷新受影响的 item
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // 更新帧顺序
        frameManager.moveFrame(fromPosition, toPosition);
        // 移动 RecyclerView 中的位置
        notifyItemMoved(fromPosition, toPosition);
        // 只刷新范围在 fromPosition 到 toPosition 之间的 item 的 bindViewHolder()
        int start = Math.min(fromPosition, toPosition);
        // Every row between the two ends shifted by one, so its selection number may change. For
        // example, moving 1 to 4 rebinds rows 1 through 4.
        int end = Math.max(fromPosition, toPosition);
        int size = frameManager.getDisplayOrderSize();
        // Capped at the current size. The non-null payload lets the default item animator reuse
        // the same holder instead of cross-fading it.
        for (int i = start; i <= end && i < size; i++) {
            notifyItemChanged(i, Boolean.TRUE);
        }
    }
}
