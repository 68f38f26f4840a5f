/*
 * Turns a finished maker/create upload into UI feedback. Success shows a tip and clears the upload
 * flag; failure goes to the controller's shared reportFailure with a log label.
 */
package cn.com.garrivia.ui.merge;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

/**
 * Result of a maker/create upload: a tip and the upload row back to normal.
 */
public final class ExpressionUploadCallback {
    public final ExpressionUploadController controller;

    public ExpressionUploadCallback(ExpressionUploadController controller) {
        this.controller = controller;
    }

    /**
     * Does nothing once the controller is no longer available, so a closed screen is never touched
     * and its uploading flag is left as it was.
     */
    public void onSuccess() {
        if (controller.isAvailable()) {
            TipsUtil.show(AppUtils.getApp(), R.string.saved_successfully);
            controller.setUploading(false);
        }
    }

    public void onFailure(String message, Throwable error) {
        ExpressionUploadController.reportFailure(controller, "Unable to upload expression", message, error);
    }
}
