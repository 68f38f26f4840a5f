/*
 * Drives vertical drag-to-reorder for a RecyclerView through ItemTouchHelper and passes each
 * accepted move to a LayerDragAdapter, with swipe and long-press start turned off. While an item
 * is selected it gets a fixed highlight color. The item's earlier background is stored in
 * savedBackground or savedBackgroundColor and is put back in clearView when the drag ends.
 */
package cn.com.garrivia.editimage.callback;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图层拖拽 ItemTouchHelper 回调
 * 拖拽移动交给 LayerDragAdapter 处理
 */
public class LayerDragCallback extends ItemTouchHelper.Callback {
    
    /**
     * 保存原始背景（Drawable 或颜色，颜色为 -1 表示尚未保存）
     */
    public Drawable savedBackground = null;
    /**
     * -1 marks the color as unset. A background is captured only while savedBackground is null and
     * this is -1, and nothing here resets either field, so the first captured value is kept for
     * the life of this callback.
     */
    public int savedBackgroundColor = -1;
    
    public final LayerDragAdapter adapter;
    
    /**
     * 适配器接口，用于在 ItemTouchHelper 上下文中处理拖拽移动
     */
    public interface LayerDragAdapter {
        /**
         * 处理拖拽移动
         * @param fromPosition 起始位置
         * @param toPosition 目标位置
         */
        void onMove(int fromPosition, int toPosition);
    }
    
    public LayerDragCallback(LayerDragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 恢复 alpha 和 translationX
        viewHolder.itemView.setAlpha(1.0f);
        viewHolder.itemView.setTranslationX(0f);
        // 恢复原始背景
        if (savedBackground != null) {
            // A captured Drawable is used before the color; if neither was captured, the highlight
            // color stays on the view.
            viewHolder.itemView.setBackground(savedBackground);
        } else if (savedBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(savedBackgroundColor);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag here, so a drag begins only when code calls
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, 
                          @NonNull RecyclerView.ViewHolder source, 
                          @NonNull RecyclerView.ViewHolder target) {
        // Binding adapter positions are NO_POSITION while a holder is unbound or its position is
        // pending an update.
        int fromPosition = source.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();
        
        // 检查位置错误
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        
        // 在 ItemTouchHelper 上下文中处理拖拽逻辑
        adapter.onMove(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move happened, so it calls onMoved and keeps
        // dragging from the new slot.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // With swipe disabled, a non-idle state means a drag has started; the drop arrives with a
        // null holder and ACTION_STATE_IDLE, which skips this block.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            View itemView = viewHolder.itemView;
            // 保存原始背景
            if (savedBackground == null && savedBackgroundColor == -1) {
                Drawable background = itemView.getBackground();
                if (background != null) {
                    savedBackground = background;
                } else {
                    // A view without a background is recorded as TRANSPARENT, so clearView can
                    // still remove the highlight.
                    savedBackgroundColor = android.graphics.Color.TRANSPARENT;
                }
            }
            // 设置拖拽时的背景色
            viewHolder.itemView.setBackgroundColor(0xFFCCCCCC);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
