/*
 * RecyclerView adapter for a grid of selectable frames, backed entirely by GifFrameManager through
 * display positions. Binding picks the cached thumbnail or falls back to the full frame bitmap. A
 * selected frame shows its selection number, and any other frame is dimmed. Each bind attaches
 * click helpers that receive this adapter and the position. Drag moves reorder the frames in the
 * manager first and then notify RecyclerView, refreshing the positions in between because their
 * numbers can shift.
 */
package cn.com.garrivia.gif.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.R;
import cn.com.garrivia.gif.manager.GifFrameManager;
import cn.com.garrivia.gif.model.GifFrame;

import frameselect.FrameViewHolder;
import frameselect.ItemClickListener;
import frameselect.ItemLongClickListener;

import java.util.List;

/**
 * 帧选择适配器：按展示位置从 GifFrameManager 读取帧并渲染，
 * 提供点击与长按两个监听器供外部设置回调，并实现拖动接口处理拖动排序。
 * 注意：这里用的是展示位置，不是文件序号。
 */
public class FrameSelectAdapter extends RecyclerView.Adapter<FrameViewHolder>
        implements FrameDragCallback.ItemTouchHelperAdapter {

    /**
     * Single data source: item count, frame lookup, selection numbers and moves all go through it.
     */
    public final GifFrameManager frameManager;

    public OnFrameClickListener clickListener;

    /**
     * 帧点击监听器：把被点击帧的位置交给外部处理
     */
    public interface OnFrameClickListener {
        void onFrameClick(int position);
    }

    /**
     * {@link #setOnFrameLongClickListener(OnFrameLongClickListener)}
     */
    public OnFrameLongClickListener longClickListener;

    /**
     * 帧长按监听器：把被长按帧的 ViewHolder 和位置交给外部处理
     */
    public interface OnFrameLongClickListener {
        void onFrameLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public FrameSelectAdapter(GifFrameManager frameManager) {
        this.frameManager = frameManager;
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame_select, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        // 这里的 position 表示展示位置，据此从 frameManager 取帧
        GifFrame frame = frameManager.getFrameByDisplayPosition(position);
        // 如果没有这个位置的帧:啥都不干
        if (frame == null) {
            return;
        }

        // 先尝试使用缓存的缩略图
        Bitmap thumbnail = frame.getThumbnailBitmap();
        // A recycled bitmap would throw when drawn, so only live bitmaps are shown.
        if (thumbnail != null && !thumbnail.isRecycled()) {
            holder.imageView.setImageBitmap(thumbnail);
        } else {
            // 兜底：用原始帧图
            Bitmap frameBitmap = frame.getFrameBitmap();
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                holder.imageView.setImageBitmap(frameBitmap);
            }
        }

        boolean isChecked = frame.isSelected();

        // 选中序号（按展示位置查询）
        int checkOrder = frameManager.getSelectionNumber(position);

        // The number is shown only when the frame is selected and the manager returns an order of
        // 1 or more; otherwise the frame is dimmed.
        if (isChecked && checkOrder > 0) {
            // 显示选中序号
            holder.numberText.setText(String.valueOf(checkOrder));

            // 选中了，要显示
            holder.numberText.setVisibility(View.VISIBLE);

            // 选中时不需要遮罩层
            holder.dimView.setVisibility(View.GONE);
        } else {
            // 隐藏序号
            holder.numberText.setVisibility(View.GONE);

            // 为当前的帧添加半透明的遮罩
            holder.dimView.setVisibility(View.VISIBLE);
            holder.dimView.setAlpha(0.5f);
        }

        // 给帧容器设置点击和长按监听器
        holder.itemView.setOnClickListener(new ItemClickListener(position, 0, this));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        // 返回的是 总展示帧的个数 是基于「显示位置数量」，而不是文件序号
        return frameManager.getDisplayOrderSize();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The manager is updated before notifying, so any rebind caused by the notification
        // already reads the new order.
        frameManager.moveFrame(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        // 重绘两者之间的项（序号显示可能变化）
        int start = Math.min(fromPosition, toPosition);
        int end = Math.max(fromPosition, toPosition);
        int displaySize = frameManager.getDisplayOrderSize();
        for (int i = start; i <= end && i < displaySize; i++) {
            // 带 payload 刷新：复用原 ViewHolder，避免替换正在拖动的项
            notifyItemChanged(i, Boolean.TRUE);
        }
    }

    public void setOnFrameClickListener(OnFrameClickListener listener) {
        FrameSelectAdapter.this.clickListener = listener;
    }

    public void setOnFrameLongClickListener(OnFrameLongClickListener listener) {
        FrameSelectAdapter.this.longClickListener = listener;
    }

    /**
     * 不使用传入的 frames 作为数据来源，只是触发刷新。
     */
    public void setFrames(List<GifFrame> frames) {
        // Every item is rebound from frameManager, so the manager must already hold the new
        // frames.
        FrameSelectAdapter.this.notifyDataSetChanged();
    }
}
