/*
 * Click listener tied to one GifComposeConfirmActivity and one CenterConfirmDialog. A click first
 * dismisses that dialog through the activity's static helper, then asks the same activity to show
 * its result dialog.
 */
package cn.com.garrivia.editgif;

import android.view.View;

import cn.com.garrivia.editimage.dialog.CenterConfirmDialog;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final GifComposeConfirmActivity activity;
    public final CenterConfirmDialog dialog;

    public ConfirmDialogClickListener(GifComposeConfirmActivity activity, CenterConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GifComposeConfirmActivity.triggerDismissDialog(dialog);
        GifComposeConfirmActivity.triggerShowResultDialog(activity);
    }
}
