/*
 * Runs one of two refreshes on the GIF controller, chosen by mode. It either moves the canvas to
 * the frame for the current playback position and pushes that position to the animations, or
 * rebuilds the current frame's thumbnail from a fresh preview.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.Sticker;

import java.util.List;

/**
 * {@link #FRAME_TAG} shows the frame at the current playback position;
 * {@link #PREVIEW_TAG} refreshes the thumbnail of the current frame.
 */
public final class FrameRefreshTask implements Runnable {
    static final int FRAME_TAG = 0;
    static final int PREVIEW_TAG = 1;

    public final DiyGifEditorController CONTROLLER;
    public final int mode;

    public FrameRefreshTask(DiyGifEditorController controller, int mode) {
        this.mode = mode;
        this.CONTROLLER = controller;
    }

    @Override
    public void run() {
        DiyGifEditorController controller = CONTROLLER;
        switch (mode) {
            case FRAME_TAG: {
                // Persist the live canvas into the frame being left before rendering the new position.
                GifFrameManager manager = controller.frameManager;
                // With zero or one frame there is nothing to switch to, so only the animation
                // position is pushed below.
                if (manager.frames.size() > 1) {
                    List<Sticker> leaving = controller.stickerLayout.detachAllStickers();
                    GifFrameManager.Frame current = manager.getFrame(manager.currentIndex);
                    if (current != null) current.stickers = leaving;
                    // The frame index wraps the playback position: position 5 with 3 frames
                    // selects frame 2.
                    manager.setCurrentIndex(controller.playbackPosition % manager.frames.size());
                    DiyGifEditorController.attachCurrentFrameStickers(controller);
                }
                DiyGifEditorController.pushFramesToStickers(controller, controller.playbackPosition);
                break;
            }
            default: {
                // The pending slot is cleared even when the refresh is skipped by the check below.
                controller.pendingRefresh = null;
                // Without animations, during playback or while updates are suppressed, no
                // thumbnail is rebuilt and listeners are not notified.
                if (!controller.hasAnimations || controller.playing || controller.suppressUpdates) break;
                Bitmap thumbnail = controller.createPreviewThumbnail();
                // A null thumbnail keeps the stored one, but thumbnail listeners are still
                // notified.
                if (thumbnail != null) controller.frameManager.updateThumbnail(thumbnail);
                controller.notifyThumbnails();
                break;
            }
        }
    }
}
