/*
 * Feeds the drag handle's touch stream to ToolsDragController: down records the start, each move
 * resizes the preview, and up or cancel ends the drag. Raw screen Y is used because the handle
 * moves as the preview resizes, which would shift a view-relative Y.
 */
package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.com.garrivia.ui.diy.ToolsDragController;

/**
 * App touch listener that the shrinker moved into this package; kind 1 resizes the DIY preview
 * while its drag handle is dragged.
 */
public final class ToolsDragHandleTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ToolsDragHandleTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ToolsDragController controller = (ToolsDragController) target;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                controller.recordDragStart(event.getRawY());
                // Interception is switched off here and back on at up or cancel, so the two calls
                // pair up for every finished gesture.
                ToolsDragController.setParentTouchInterceptable(view, false);
                // Returning true for down is what makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                controller.resizePreview(event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ToolsDragController.setParentTouchInterceptable(view, true);
                return true;
            // Other actions, such as extra pointers, are not consumed.
            default:
                return false;
        }
    }
}
