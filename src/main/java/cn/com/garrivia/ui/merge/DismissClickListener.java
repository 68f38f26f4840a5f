/*
 * Click listener that closes its MergeImageDialog by calling dismiss, which also releases the
 * dialog's ads and preview.
 */
package cn.com.garrivia.ui.merge;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final MergeImageDialog dialog;

    public DismissClickListener(MergeImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
