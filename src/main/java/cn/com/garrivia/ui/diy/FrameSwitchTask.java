package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.Sticker;

import java.util.List;

/**
 * Stores the live canvas into the current frame, then either removes the frame at {@code index}
 * ({@link #REMOVE_TAG}) or switches to it ({@link #SELECT_TAG}).
 */
public final class FrameSwitchTask implements Runnable {
    static final int REMOVE_TAG = 0;
    static final int SELECT_TAG = 1;

    public final DiyGifEditorController CONTROLLER;
    public final Bitmap bitmap;
    public final int index;
    public final int mode;

    public FrameSwitchTask(DiyGifEditorController controller, Bitmap bitmap, int index, int mode) {
        this.CONTROLLER = controller;
        this.bitmap = bitmap;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        DiyGifEditorController controller = CONTROLLER;
        switch (mode) {
            case REMOVE_TAG: {
                // The live stickers are saved into the current frame before removal, so they are
                // not lost when another frame's stickers are attached.
                List<Sticker> stickers = controller.stickerLayout.detachAllStickers();
                controller.frameManager.updateFrame(bitmap, stickers);
                // removeFrame may refuse; the frame manager's own bounds rule decides.
                if (controller.frameManager.removeFrame(index)) {
                    DiyGifEditorController.attachCurrentFrameStickers(controller);
                } else {
                    // The frame was not removed: put the live stickers back.
                    controller.stickerLayout.attachStickers(stickers);
                }
                break;
            }
            default: {
                // Same save-then-switch order; attaching before the save would overwrite the frame
                // being left.
                controller.frameManager.updateFrame(bitmap, controller.stickerLayout.detachAllStickers());
                controller.frameManager.setCurrentIndex(index);
                DiyGifEditorController.attachCurrentFrameStickers(controller);
                break;
            }
        }
    }
}
