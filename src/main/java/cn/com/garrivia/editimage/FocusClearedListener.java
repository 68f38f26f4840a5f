/*
 * Bridges StickerLayout focus clearing to EditImageActivity.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.stickerview.StickerLayout;

/**
 * 贴纸焦点清除时通知 EditImageActivity，忽略其中的运行时异常
 */
public final class FocusClearedListener implements StickerLayout.OnFocusClearedListener {
    public final EditImageActivity activity;

    public FocusClearedListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusCleared() {
        // A RuntimeException from the activity is swallowed so it never reaches the layout that
        // fired the event.
        try {
            activity.onStickerFocusCanceled();
        } catch (RuntimeException ignored) {
        }
    }
}
