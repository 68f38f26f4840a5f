/*
 * Opens the gallery picker for the watermark screen. A picked Uri goes to a ResultDispatcher of
 * kind PICK_IMAGE_RESULT, which shows the image and fits the preview, while a launch failure runs
 * OpenImageFailedTask.
 */
package app.tasks;

import android.view.View;

import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

/**
 * 选择图片按钮点击监听器。
 */
public final class PickImageClickListener implements View.OnClickListener {

    public final WatermarkActivity activity;

    public PickImageClickListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImagePickerLauncher.openGallery(
                activity,
                true,
                false,
                new ResultDispatcher(ResultDispatcher.PICK_IMAGE_RESULT, activity),
                new OpenImageFailedTask()
        );
    }
}
