/*
 * Toggles the interaction panel, using the view tag as a two-state flag.
 */
package cn.com.garrivia.editimage;

import android.view.View;

/**
 * 根据视图 tag 切换交互面板的展开与收起
 */
public final class SelectedSizeClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public SelectedSizeClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer, because a null tag throws on unboxing; any non-zero value
        // counts as expanded.
        int state = (Integer) view.getTag();
        EditImageActivity imageActivity = activity;
        if (state == 0) {
            // 显示交互栏
            EditImageActivity.forwardShowPanelNow(imageActivity);
            // 点击状态图标切换，设置展开
            EditImageActivity.forwardRotateArrowDown(imageActivity, imageActivity.ivSelectedState);
            // The new state is written to llSelectedSize while the old one is read from the
            // clicked view, so the listener must sit on llSelectedSize for clicks to alternate.
            imageActivity.llSelectedSize.setTag(1);
        } else {
            // 隐藏交互栏
            imageActivity.hidePanel();
            // 点击状态图标切换，设置收起
            EditImageActivity.forwardRotateArrowUp(imageActivity, imageActivity.ivSelectedState);
            imageActivity.llSelectedSize.setTag(0);
        }
    }
}
