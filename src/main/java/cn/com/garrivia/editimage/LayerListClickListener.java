/*
 * Opens the activity's layer popup from a click, whichever view was clicked.
 */
package cn.com.garrivia.editimage;

import android.view.View;

/**
 * 点击后显示图层列表弹窗
 */
public final class LayerListClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public LayerListClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditImageActivity imageActivity = activity;
        // The popup controller gets the main image layout and the workspace from the activity's
        // binding, plus the activity's own layer list view.
        EditImageActivity.getLayerPopupController(imageActivity)
                .show(EditImageActivity.getBinding(imageActivity).mainImageLayout,
                        EditImageActivity.getBinding(imageActivity).rlWorkSpace, imageActivity.llLayerList);
    }
}
