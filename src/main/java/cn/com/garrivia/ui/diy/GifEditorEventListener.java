/*
 * Turns frame-strip requests from the GIF editor fragment into changes on the controller's frame
 * manager: adding, selecting and deleting frames, and setting playback speed. Frame edits act only
 * when the controller has animations. Each edit pauses playback and snapshots the live canvas with
 * createPreviewThumbnail before the frame list changes. Sticker moves run through
 * runSuppressingUpdates, and thumbnail listeners are notified after the edit.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.R;
import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.utils.AppUtils;

import java.util.Collections;
import java.util.List;

/**
 * {@link GifEditorFragment.GifEditorListener} that forwards frame edits to the controller.
 */
public final class GifEditorEventListener implements GifEditorFragment.GifEditorListener {
    public final DiyGifEditorController CONTROLLER;

    public GifEditorEventListener(DiyGifEditorController controller) {
        this.CONTROLLER = controller;
    }

    @Override
    public void onAddFrameRequested() {
        DiyGifEditorController controller = CONTROLLER;
        if (controller.hasAnimations) {
            controller.pausePlayback();
            GifFrameManager frameManager = controller.frameManager;
            // Caps the list at 10 frames; with 10 already present, only a tip is shown.
            if (frameManager.frames.size() < 10) {
                // With no frames yet, a DiyActionRunnable runs on its own fresh snapshot before
                // the current frame is stored.
                if (frameManager.frames.size() <= 0) {
                    Bitmap merge = controller.createPreviewThumbnail();
                    controller.runSuppressingUpdates(
                            new DiyActionRunnable(4, controller, merge));
                }
                Bitmap edit = controller.createPreviewThumbnail();
                // FRAME_TAG stores the snapshot and the live stickers in the current frame and
                // leaves them detached, so the canvas is empty for the new frame.
                controller.runSuppressingUpdates(
                        new FrameMergeTask(controller, edit, FrameMergeTask.FRAME_TAG));
                List<Sticker> empty = Collections.emptyList();
                // Taken after the stickers were detached, so this thumbnail shows the canvas
                // without them.
                frameManager.addFrame(controller.createPreviewThumbnail(), empty);
                controller.notifyThumbnails();
                controller.host.onNewFrameCreated();
            } else {
                TipsUtil.show(AppUtils.getApp(), R.string.diy_gif_max_frames_reached);
            }
        }
    }

    @Override
    public void onSelectFrameRequested(int position) {
        DiyGifEditorController controller = CONTROLLER;
        if (controller.hasAnimations) {
            GifFrameManager frameManager = controller.frameManager;
            // Reselecting the current frame, or a position for which getFrame returns null, does
            // nothing.
            if (position != frameManager.currentIndex && frameManager.getFrame(position) != null) {
                controller.pausePlayback();
                Bitmap capture = controller.createPreviewThumbnail();
                controller.runSuppressingUpdates(
                        new FrameSwitchTask(controller, capture, position, FrameSwitchTask.SELECT_TAG));
                controller.notifyThumbnails();
            }
        }
    }

    @Override
    public void onDeleteFrameRequested(int position) {
        DiyGifEditorController controller = CONTROLLER;
        if (controller.hasAnimations) {
            GifFrameManager frameManager = controller.frameManager;
            // The last remaining frame is never deleted.
            if (frameManager.frames.size() > 1) {
                controller.pausePlayback();
                // A deferred refresh queued by sticker changes is dropped before the frame list
                // changes.
                controller.cancelDeferredRefresh();
                // Deleting the shown frame goes through REMOVE_TAG, which swaps the canvas
                // stickers. Deleting another frame leaves the canvas as it is and only refreshes
                // the current thumbnail.
                if (position == frameManager.currentIndex) {
                    Bitmap capture = controller.createPreviewThumbnail();
                    controller.runSuppressingUpdates(
                            new FrameSwitchTask(controller, capture, position, FrameSwitchTask.REMOVE_TAG));
                } else {
                    Bitmap capture = controller.createPreviewThumbnail();
                    if (capture != null) frameManager.updateThumbnail(capture);
                    frameManager.removeFrame(position);
                }
                controller.notifyThumbnails();
            }
        }
    }

    @Override
    public void onPlaybackSpeedChanged(float speed) {
        DiyGifEditorController controller = CONTROLLER;
        GifFrameManager frameManager = controller.frameManager;
        // Clamped and stored even without animations; while playing, scheduleFrameAdvance is
        // called again after the change.
        frameManager.playbackSpeed = GifPlaybackSpeed.clamp(speed);
        if (controller.playing) {
            controller.scheduleFrameAdvance();
        }
    }
}
