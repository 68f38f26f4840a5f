/*
 * Starts an ItemTouchHelper drag when the base RecyclerItemTouchListener reports a long click on a
 * RecyclerView item.
 */
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.callback.RecyclerItemTouchListener;

public final class RecyclerDragTouchListener extends RecyclerItemTouchListener {
    public final ItemTouchHelper itemTouchHelper;

    public RecyclerDragTouchListener(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        super(recyclerView);
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public final void onLongClick(RecyclerView.ViewHolder vh) {
        itemTouchHelper.startDrag(vh);
    }
}
