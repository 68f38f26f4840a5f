/*
 * Click listener that ignores taps arriving too soon after the previous one and otherwise asks the
 * sticker loader to make sure its groups are loaded.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;

/**
 * 防连击的点击监听，触发表情分组加载。
 */
public final class DebouncedClickListener implements View.OnClickListener {
    /**
     * Minimum gap between accepted clicks, in milliseconds, passed to ClickUtil.
     */
    private static final int FAST_CLICK_THRESHOLD_MS = 400;

    public final DiyStickerLoader controller;

    public DebouncedClickListener(DiyStickerLoader controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // 防手抖连击：两次点击间隔不足 FAST_CLICK_THRESHOLD_MS 则忽略
        if (ClickUtil.isFastClick(FAST_CLICK_THRESHOLD_MS)) {
            return;
        }
        controller.ensureGroupsLoaded();
    }
}
