/*
 * ItemTouchHelper callback that supports drag-only reordering. It allows drags in all four
 * directions, turns off swiping and the helper's own long-press start, and reports each accepted
 * move's adapter positions to the supplied adapter interface. Because long-press dragging is off,
 * a drag starts only when ItemTouchHelper.startDrag is called for a holder.
 */
package cn.com.garrivia.gif.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 拖动排序 Callback
 *
 * 约束：
 * - 仅通过拖动改变顺序，禁用左滑/右滑操作
 */
public class FrameDragCallback extends ItemTouchHelper.Callback {

    /**
     * 拖动由 ItemTouchHelper 驱动时，在 onMove 中回调给 Adapter。
     */
    public interface ItemTouchHelperAdapter {
        /**
         * Called once per step of a drag with adapter positions; the implementer must update its
         * data and notify the RecyclerView.
         */
        void onItemMove(int fromPosition, int toPosition);
    }

    public final ItemTouchHelperAdapter itemAdapter;

    public FrameDragCallback(ItemTouchHelperAdapter adapter) {
        this.itemAdapter = adapter;
    }

    /**
     * With this false, ItemTouchHelper never starts a drag on its own.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // 不使用 ItemTouchHelper 默认的长按触发拖动
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 禁用滑动删除
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 允许四向拖动所有帧
        return makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                0
        );
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging the
        // holder from its new position.
        itemAdapter.onItemMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // 不处理滑动删除
    }

    // 滑动时按位移淡出，其余状态走默认绘制
    @Override
    public void onChildDraw(@NonNull android.graphics.Canvas c,
                            @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 滑动时也要有视觉反馈
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
