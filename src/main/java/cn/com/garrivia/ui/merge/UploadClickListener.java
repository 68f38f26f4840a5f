/*
 * Handles taps on the dialog's upload row by running a MergeDialogActionRunnable through
 * MergeImageDialog.showAdThenRun, so it goes behind a full-screen ad unless ads are turned off.
 */
package cn.com.garrivia.ui.merge;

import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;

import tasks.MergeDialogActionRunnable;

public final class UploadClickListener implements View.OnClickListener {
    public final MergeImageDialog dialog;

    public UploadClickListener(MergeImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps do nothing, and so do taps while the dialog has no merged file yet.
        if (ClickUtil.isFastClick() || dialog.mergedFile == null) {
            return;
        }
        MergeImageDialog.showAdThenRun(
                dialog,
                36,
                new MergeDialogActionRunnable(29, this));
    }
}
