/*
 * Finishes a gallery save for MergeSaveController. It clears the pending task, then, if the screen
 * is still usable, re-enables the buttons and shows a success or failure tip.
 */
package cn.com.garrivia.ui.merge;

import android.text.TextUtils;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.GalleryImageSaver;

public final class SaveCallbackAdapter implements GalleryImageSaver.Callback {

    public final MergeSaveController controller;

    public SaveCallbackAdapter(MergeSaveController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        // Cleared before the availability check, so a finished save never blocks the next
        // saveImage call.
        controller.saveTask = null;
        if (!controller.isAvailable()) {
            return;
        }
        controller.setButtonsEnabled(true);
        TipsUtil.show(AppUtils.getApp(), R.string.save_success_view_gallery);
    }

    @Override
    public void onFailure(Exception error) {
        controller.saveTask = null;
        if (!controller.isAvailable()) {
            return;
        }
        controller.setButtonsEnabled(true);
        // An exception with a null or empty message falls back to the parse-error string.
        String message = TextUtils.isEmpty(error.getMessage())
                ? controller.activity.getString(R.string.save_failed_response_parse_error)
                : error.getMessage();
        TipsUtil.show(AppUtils.getApp(), R.string.save_failed_with_reason, message);
    }
}
