/*
 * Forwards each sticker count change from the sticker layout to the GIF controller's
 * scheduleDeferredRefresh, the same call StickerChangeListener makes for single-sticker changes.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.stickerview.StickerLayout;

/**
 * Schedules a deferred refresh when the sticker count changes.
 */
public final class StickerCountListener implements StickerLayout.OnStickerCountChangedListener {
    public final DiyGifEditorController CONTROLLER;

    public StickerCountListener(DiyGifEditorController controller) {
        this.CONTROLLER = controller;
    }

    @Override
    public void onStickerCountChanged() {
        DiyGifEditorController.scheduleDeferredRefresh(CONTROLLER);
    }
}
