/*
 * Connects the tools layout's long-press drag events to the controller. A drag start records the
 * origin and stops the parent intercepting touches. Each move resizes the preview. The end
 * restores interception whether or not the drag was cancelled.
 */
package cn.com.garrivia.ui.diy;

public final class ToolsDragListener implements DiyDraggableToolsLayout.OnLongPressDragListener {
    public final ToolsDragController controller;

    public ToolsDragListener(ToolsDragController controller) {
        this.controller = controller;
    }

    @Override
    public void onDragStart(float rawY) {
        this.controller.recordDragStart(rawY);
        ToolsDragController.setParentTouchInterceptable(this.controller.binding.clTools, false);
    }

    @Override
    public void onDrag(float rawY) {
        this.controller.resizePreview(rawY);
    }

    @Override
    public void onDragEnd(boolean cancelled) {
        ToolsDragController.setParentTouchInterceptable(this.controller.binding.clTools, true);
    }
}
