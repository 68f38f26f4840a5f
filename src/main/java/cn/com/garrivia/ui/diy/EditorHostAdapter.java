/*
 * Adapts DiyEditorActivity to the GIF controller's Host interface. It answers liveness checks and
 * passes new-frame events on to the expression controller.
 */
package cn.com.garrivia.ui.diy;

public final class EditorHostAdapter implements DiyGifEditorController.Host {
    public final DiyEditorActivity activity;

    public EditorHostAdapter(DiyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPageAlive() {
        return activity.isPageAlive();
    }

    @Override
    public void onNewFrameCreated() {
        activity.expressionController.onNewFrameCreated();
    }
}
