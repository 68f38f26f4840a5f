/*
 * One object is registered both as an ActivityResult callback and as a model-download listener,
 * and each of the two events goes to a different EditImageActivity handler.
 */
package cn.com.garrivia.editimage;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cn.com.garrivia.editimage.dialog.ModelDownloadDialog;

/**
 * 转发 Activity 结果和模型就绪事件给 EditImageActivity
 */
public final class ModelDownloadListener implements ModelDownloadDialog.Listener, ActivityResultCallback {
    public final EditImageActivity activity;

    public ModelDownloadListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object argument) {
        // The result must be an ActivityResult; it is routed to the shape cutout result handler.
        EditImageActivity.forwardShapeCutoutResult(activity, (ActivityResult) argument);
    }

    @Override
    public void onModelReady() {
        EditImageActivity imageActivity = activity;
        // 模型就绪后继续执行等待中的操作
        EditImageActivity.forwardContinuePendingModNetAction(imageActivity);
    }
}
