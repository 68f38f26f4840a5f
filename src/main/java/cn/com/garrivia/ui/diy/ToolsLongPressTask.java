/*
 * Starts a drag on the tools layout when run, provided the layout is still armed and not already
 * dragging.
 */
package cn.com.garrivia.ui.diy;

public final class ToolsLongPressTask implements Runnable {
    public final DiyDraggableToolsLayout layout;

    public ToolsLongPressTask(DiyDraggableToolsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.armed && !layout.dragging) {
            // Setting dragging first makes any later run of this task a no-op. The listener then
            // gets the raw Y of the original press as the drag origin.
            layout.dragging = true;
            layout.requestDisallowInterceptTouchEvent(false);
            layout.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
            DiyDraggableToolsLayout.OnLongPressDragListener listener =
                    layout.listener;
            if (listener != null) {
                listener.onDragStart(layout.downRawY);
            }
        }
    }
}
