/*
 * Forwards every sticker change reported by the sticker layout to the GIF controller's static
 * scheduleDeferredRefresh; the changed sticker itself is not used.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;

/**
 * Schedules a deferred refresh when a sticker changes.
 */
public final class StickerChangeListener implements StickerLayout.OnStickerChangedListener {
    public final DiyGifEditorController CONTROLLER;

    public StickerChangeListener(DiyGifEditorController controller) {
        this.CONTROLLER = controller;
    }

    @Override
    public void onStickerChanged(Sticker sticker) {
        DiyGifEditorController.scheduleDeferredRefresh(CONTROLLER);
    }
}
