/*
 * Handles the result of a GIF template upload for the expression dialog and ignores it once the
 * controller is unavailable. Failures go through reportFailure with a fixed log tag.
 */
package cn.com.garrivia.ui.merge;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.GifComposeConfirmActivity;
import cn.com.garrivia.editgif.GifEditTemplateActivity;
import cn.com.garrivia.editgif.GifTemplateUploadService;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

public final class TemplateUploadCallback implements GifTemplateUploadService.UploadCallback {

    public final ExpressionUploadController controller;

    public TemplateUploadCallback(ExpressionUploadController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(long templateId) {
        if (!controller.isAvailable()) {
            return;
        }
        TipsUtil.show(AppUtils.getApp(), R.string.saved_successfully);
        AbstractMergeActivity activity = controller.activity;
        // Only a positive id leads anywhere. The edit screen records it and the dialog is
        // dismissed, while the compose screen restarts editing from it. Any other case, such as id
        // 0, just re-enables the upload button and leaves the dialog open.
        if (templateId > 0L && activity instanceof GifEditTemplateActivity) {
            ((GifEditTemplateActivity) activity).updateOwnedTemplateId(templateId);
            controller.host.dialog.dismiss();
        } else if (templateId > 0L && activity instanceof GifComposeConfirmActivity) {
            ((GifComposeConfirmActivity) activity).restartEditFromSavedTemplate(templateId);
        } else {
            controller.setUploading(false);
        }
    }

    @Override
    public void onFailure(String message, Throwable error) {
        ExpressionUploadController.reportFailure(
                controller, "无法上传 GIF 模板", message, error);
    }
}
