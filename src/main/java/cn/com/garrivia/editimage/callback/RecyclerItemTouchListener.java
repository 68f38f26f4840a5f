/*
 * Feeds every touch event that reaches a RecyclerView into a GestureDetector built around a
 * RecyclerItemGestureListener holding this object, and never consumes the events itself.
 */
package cn.com.garrivia.editimage.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gesture.RecyclerItemGestureListener;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    public final RecyclerView recyclerView;
    public final GestureDetector gestureDetector;

    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new RecyclerItemGestureListener(this));
    }

    /**
     * Empty here; subclasses override onItemClick and onLongClick to react to a holder.
     */
    public void onItemClick(RecyclerView.ViewHolder holder) {}

    public void onLongClick(RecyclerView.ViewHolder holder) {}

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Because this never returns true, RecyclerView keeps scrolling and dispatching to its
        // children, while the detector still sees every event from DOWN onward.
        return false; // 不拦截，事件继续交给 RecyclerView 处理
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
