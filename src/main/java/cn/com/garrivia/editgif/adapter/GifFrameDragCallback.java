/*
 * Sets up ItemTouchHelper for reordering frames. Long-press drag and swipe are both turned off, so
 * a drag begins only when ItemTouchHelper.startDrag is called on a holder. Drags may go in all
 * four directions, and each accepted step is passed to the adapter as a pair of positions.
 */
package cn.com.garrivia.editgif.adapter;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class GifFrameDragCallback extends ItemTouchHelper.Callback {
    public final ItemTouchHelperAdapter adapter;

    public GifFrameDragCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 禁用长按拖动
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false; // 不启用滑动删除
    }

    @Override
    public int getMovementFlags(
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder
    ) {
        // All four directions let cells move across rows as well as columns; the swipe flags are
        // 0.
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT |
                ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder source,
            @NonNull RecyclerView.ViewHolder target
    ) {
        int fromPos = source.getBindingAdapterPosition();
        int toPos = target.getBindingAdapterPosition();

        // Either holder may be mid-layout. Returning false tells ItemTouchHelper the move did not
        // happen, so the drag stays where it was.
        if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION) {
            return false;
        }

        // 通知 Adapter 移动
        adapter.onItemMove(fromPos, toPos);
        // Returning true lets ItemTouchHelper treat the swap as done and keep dragging from the
        // new slot. By then the adapter has already reordered the data and notified the move.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // 不处理滑动
    }

    /** 滑动时按位移淡出条目 */
    @Override
    public void onChildDraw(
            @NonNull Canvas c,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder,
            float dX, float dY,
            int actionState,
            boolean isCurrentlyActive
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 滑动时改变透明度
            float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag drawing is left to the default, which translates the dragged view by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Adapter 接口，用于处理拖放事件
     */
    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);
    }
}
