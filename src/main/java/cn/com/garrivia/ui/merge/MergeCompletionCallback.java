/*
 * Receives merge results and passes all five values to an ExpressionUploadTask queued through the
 * dialog's activity, so that task always runs on the UI thread.
 */
package cn.com.garrivia.ui.merge;

import cn.com.garrivia.editimage.callback.MergeImageCallback;

import java.io.File;
import java.util.List;

public final class MergeCompletionCallback implements MergeImageCallback {
    public final MergeImageDialog dialog;

    public MergeCompletionCallback(MergeImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMergeCompleted(Long entityId, String name, File file, List stickers, Integer templateType) {
        dialog.activity.runOnUiThread(
                new ExpressionUploadTask(this, entityId, name, file, stickers, templateType));
    }
}
