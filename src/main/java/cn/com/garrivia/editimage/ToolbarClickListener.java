/*
 * Forwards a toolbar click to EditImageActivity so the current tool's edit is applied before
 * saving; the clicked view is not used.
 */
package cn.com.garrivia.editimage;

import android.view.View;

/**
 * 点击后在保存前应用当前工具
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public ToolbarClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditImageActivity.forwardApplyCurrentToolBeforeSave(activity);
    }
}
