/*
 * Wraps an upload controller so it can be passed where a MergeDialogMarker is expected.
 */
package cn.com.garrivia.ui.merge;

public final class MergeControllerHolder implements MergeDialogMarker {

    public final ExpressionUploadController controller;

    public MergeControllerHolder(ExpressionUploadController controller) {
        this.controller = controller;
    }
}
