/*
 * Turns a long press anywhere on this layout into a vertical drag reported to a listener as raw
 * screen Y. A down event arms a delayed ToolsLongPressTask; moving beyond the touch slop, a second
 * pointer, up, cancel, a child disallowing interception, or detaching all disarm it. While
 * dragging is true, onInterceptTouchEvent claims move, up and cancel events, so the rest of the
 * gesture reaches onTouchEvent, which forwards moves to onDrag and ends with onDragEnd. armed
 * means a long press is pending and dragging means a drag is active.
 */
package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DiyDraggableToolsLayout extends ConstraintLayout {

    public interface OnLongPressDragListener {
        void onDragStart(float rawY);

        void onDrag(float rawY);

        void onDragEnd(boolean canceled);
    }

    /**
     * Distance in pixels a finger may move while a long press is pending.
     */
    public final int touchSlop;
    public final ToolsLongPressTask longPressTask =
            new ToolsLongPressTask(this);
    public OnLongPressDragListener listener;
    public boolean armed;
    public boolean dragging;
    /**
     * Local coordinates of the down event, used for the slop check.
     */
    public float downX;
    public float downY;
    public float downRawY;

    public DiyDraggableToolsLayout(@NonNull Context context) {
        this(context, null);
    }

    public DiyDraggableToolsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyDraggableToolsLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Keep the whole tool area as an event target so the long-press drag can start anywhere on it.
        setClickable(true);
    }

    /**
     * Clearing the listener also cancels any pending long press, without reporting an end.
     */
    public void setOnLongPressDragListener(@Nullable OnLongPressDragListener listener) {
        this.listener = listener;
        if (listener == null) {
            endGesture(false, true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception also sees touches bound for children, so the long press arms even when a
        // child handles the touch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> armLongPress(event);
            case MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    return true;
                }
                cancelIfMoved(event);
            }
            case MotionEvent.ACTION_POINTER_DOWN ->
                    // Multi-touch means the gesture is not a single-pointer drag.
                    endGesture(false, true);
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // Ends an active drag, reporting canceled only for ACTION_CANCEL; returning
                    // true takes the event away from the child.
                    endGesture(true, event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                // No drag ran, so only the pending long press is dropped.
                endGesture(false, true);
            }
            default -> {
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                armLongPress(event);
                // Returning true keeps the rest of the gesture coming here when no child consumed
                // the down.
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    cancelIfMoved(event);
                    return true;
                }
                OnLongPressDragListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onDrag(event.getRawY());
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN -> {
                // A second pointer ends the current gesture as canceled.
                endGesture(dragging, true);
                return true;
            }
            case MotionEvent.ACTION_UP -> {
                if (dragging) {
                    endGesture(true, false);
                } else {
                    // An up with no drag counts as a tap.
                    endGesture(false, false);
                    performClick();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL -> {
                endGesture(dragging, true);
                return true;
            }
            default -> {
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Only a pending long press is cancelled here; an active drag is kept.
        if (disallowIntercept && !dragging) {
            removeCallbacks(longPressTask);
            armed = false;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes a posted long-press task and reports an active drag as canceled.
        endGesture(dragging, true);
        super.onDetachedFromWindow();
    }

    /**
     * Resets any earlier gesture before arming, then fires after the system long-press timeout.
     */
    public void armLongPress(MotionEvent event) {
        removeCallbacks(longPressTask);
        armed = true;
        dragging = false;
        downX = event.getX();
        downY = event.getY();
        downRawY = event.getRawY();
        postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelIfMoved(MotionEvent event) {
        if (!armed || dragging) {
            return;
        }
        // For example, with a slop of 8 px a 9 px move on either axis cancels the pending press,
        // while moves up to 8 px on both axes keep it armed.
        if (Math.abs(event.getX() - downX) > touchSlop
                || Math.abs(event.getY() - downY) > touchSlop) {
            removeCallbacks(longPressTask);
            armed = false;
        }
    }

    /**
     * wasDragging is read before the reset, so onDragEnd fires only when notifyEnd is true and a
     * drag was actually running.
     */
    public void endGesture(boolean notifyEnd, boolean canceled) {
        removeCallbacks(longPressTask);
        boolean wasDragging = dragging;
        armed = false;
        dragging = false;
        if (notifyEnd && wasDragging && listener != null) {
            listener.onDragEnd(canceled);
        }
    }
}
