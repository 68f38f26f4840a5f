/*
 * Receives results from the editor's two activity launchers and routes them by the request code
 * fixed at construction. Code 0 reads a face type from the returned intent and opens the gallery.
 * Any other code treats the result as a shape cutout output. Both paths act only on RESULT_OK
 * while the owner's page is still alive, so results that arrive after the screen is gone are
 * dropped. A cutout file is handed to the owner's single-thread executor rather than processed in
 * the callback.
 */
package cn.com.garrivia.ui.diy;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.cutout.ShapeCutoutContract;
import cn.com.garrivia.selector.ImagePickerLauncher;

import java.io.File;

/**
 * 编辑器的 ActivityResult 回调：0 为选择表情类型后打开相册，其余为形状抠图结果。
 */
public final class DiyActivityResultHandler implements ActivityResultCallback<ActivityResult> {

    public final int requestCode;
    public final DiyEditorController owner;

    public DiyActivityResultHandler(DiyEditorController owner, int requestCode) {
        this.requestCode = requestCode;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (requestCode) {
            case 0: {
                if (result.getResultCode() == Activity.RESULT_OK && owner.activityHolder.activity.isPageAlive()) {
                    Intent data = result.getData();
                    if (data != null) {
                        // -1 is the fallback for a missing extra, so the check below skips the
                        // gallery when no face type came back.
                        int faceType = data.getIntExtra("BUNDLE_KEY_DIY_FACE_TYPE", -1);
                        if (faceType >= 0) {
                            DiyEditorResultConsumer galleryCallback = new DiyEditorResultConsumer(owner, faceType, 1);
                            ShowOpenImageFailedRunnable galleryListener = new ShowOpenImageFailedRunnable(owner, 1);
                            ImagePickerLauncher.openGallery(owner.activity, true, false, galleryCallback, galleryListener);
                        }
                    }
                }
                break;
            }
            default: {
                if (result.getResultCode() == Activity.RESULT_OK && owner.activityHolder.activity.isPageAlive()) {
                    File outputFile = ShapeCutoutContract.getOutputFile(result.getData());
                    // A null file shows the failure tip instead of queuing work.
                    if (outputFile == null) {
                        owner.showTip(AppResources.string.shape_cutout_failed);
                    } else {
                        DiyActionRunnable task = new DiyActionRunnable(7, owner, outputFile);
                        owner.executor.execute(task);
                    }
                }
                break;
            }
        }
    }
}
