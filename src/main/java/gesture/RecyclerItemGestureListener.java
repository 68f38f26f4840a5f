/*
 * Used with a GestureDetector: each gesture finds the row under the touch point in the listener's
 * RecyclerView and passes that row's holder on.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.garrivia.editimage.callback.RecyclerItemTouchListener;

/**
 * Turns taps and long presses on a RecyclerView's rows into item clicks and long clicks of the
 * touch listener.
 */
public final class RecyclerItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerItemTouchListener listener;

    public RecyclerItemGestureListener(RecyclerItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The coordinates go to findChildViewUnder as they are, and it reads them as relative to
        // the RecyclerView.
        View child = listener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            listener.onItemClick(listener.recyclerView.getChildViewHolder(child));
        }
        // Returns true even when the tap hits no row, so the tap always counts as handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = listener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            listener.onLongClick(listener.recyclerView.getChildViewHolder(child));
        }
    }
}
