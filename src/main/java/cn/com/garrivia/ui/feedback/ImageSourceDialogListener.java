/*
 * Handles the choice in the image source dialog. Item 0 opens the camera and any other item opens
 * multi-select gallery picking limited to maxCount. Each path feeds an ImagePickCallback whose
 * mode matches a single-Uri or list result.
 */
package cn.com.garrivia.ui.feedback;

import android.content.DialogInterface;

import callbacks.PickerCancelCallback;
import cn.com.garrivia.selector.ImagePickerLauncher;

public final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    private final FeedbackSubmitActivity activity;
    private final int maxCount;

    public ImageSourceDialogListener(FeedbackSubmitActivity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            ImagePickerLauncher.openCamera(activity, new ImagePickCallback(activity, (int) 0), new PickerCancelCallback(4));
        } else {
            ImagePickerLauncher.openGalleryMultiple(activity, maxCount, new ImagePickCallback(activity, (int) 1), new PickerCancelCallback(3));
        }
    }
}
