package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.Sticker;

import java.util.List;

/**
 * Stores a captured bitmap with the live stickers in the frame manager:
 * {@link #MERGE_TAG} updates the current frame and reattaches the stickers,
 * {@link #ADD_TAG} adds a new frame and reattaches the stickers,
 * {@link #FRAME_TAG} updates the current frame and leaves the stickers detached.
 */
public final class FrameMergeTask implements Runnable {
    static final int FRAME_TAG = 2;
    static final int MERGE_TAG = 0;
    static final int ADD_TAG = 1;

    public final DiyGifEditorController CONTROLLER;
    public final Bitmap bitmap;
    public final int mode;

    public FrameMergeTask(DiyGifEditorController controller, Bitmap bitmap, int mode) {
        this.CONTROLLER = controller;
        this.bitmap = bitmap;
        this.mode = mode;
    }

    @Override
    public void run() {
        DiyGifEditorController controller = CONTROLLER;
        switch (mode) {
            // The current frame keeps a copy of the live stickers, and the same list is reattached
            // so the canvas is unchanged.
            case MERGE_TAG: {
                List<Sticker> liveStickers = controller.stickerLayout.detachAllStickers();
                controller.frameManager.updateFrame(bitmap, liveStickers);
                controller.stickerLayout.attachStickers(liveStickers);
                break;
            }
            case ADD_TAG: {
                List<Sticker> liveStickers = controller.stickerLayout.detachAllStickers();
                // The new frame starts with the same stickers that are still shown on the canvas.
                controller.frameManager.addFrame(bitmap, liveStickers);
                controller.stickerLayout.attachStickers(liveStickers);
                break;
            }
            // FRAME_TAG leaves the canvas empty, so the caller is expected to attach stickers or
            // add a frame afterward.
            default: {
                controller.frameManager.updateFrame(bitmap, controller.stickerLayout.detachAllStickers());
                break;
            }
        }
    }
}
