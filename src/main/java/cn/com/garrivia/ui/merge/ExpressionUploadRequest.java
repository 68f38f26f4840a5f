/*
 * Pairs an expression-upload controller with the id of the template being edited, passed around as
 * a merge action marker.
 */
package cn.com.garrivia.ui.merge;

public final class ExpressionUploadRequest implements MergeActionMarker {

    public final ExpressionUploadController controller;
    public final Long editingTemplateId;

    public ExpressionUploadRequest(ExpressionUploadController controller, Long editingTemplateId) {
        this.controller = controller;
        this.editingTemplateId = editingTemplateId;
    }
}
