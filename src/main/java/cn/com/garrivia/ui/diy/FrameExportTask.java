/*
 * Produces GIF output images by stepping the controller's frame manager through its frames,
 * attaching each frame's stickers to the shared sticker layout, positioning the animations for the
 * output index, and merging the preview background with the layout into one bitmap. It changes the
 * controller's current frame, sticker layout and playback position while it runs, and puts all
 * three back in the finally block. The one-element frameStickersAttached array tracks whether a
 * frame's stickers are on the canvas, so the cleanup knows whether to store them back.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders {@code count} output frames into {@code bitmaps}, then restores the selected frame
 * and the playback position. If rendering fails, the bitmaps collected so far are recycled.
 */
public final class FrameExportTask implements Runnable {
    public final DiyGifEditorController CONTROLLER;
    public final int count;
    /**
     * One-element holder used as a mutable flag; it is true only between a frame's attach and its
     * detach inside the loop.
     */
    public final boolean[] frameStickersAttached;
    /**
     * Raw list that receives one Bitmap per output index, so on success it holds count bitmaps in
     * output order.
     */
    public final ArrayList bitmaps;
    public final int selectedFrameIndex;
    public final int savedPlaybackPosition;

    public FrameExportTask(DiyGifEditorController controller, int count, boolean[] frameStickersAttached,
                           ArrayList bitmaps, int selectedFrameIndex, int savedPlaybackPosition) {
        this.CONTROLLER = controller;
        this.count = count;
        this.frameStickersAttached = frameStickersAttached;
        this.bitmaps = bitmaps;
        this.selectedFrameIndex = selectedFrameIndex;
        this.savedPlaybackPosition = savedPlaybackPosition;
    }

    @Override
    public void run() {
        DiyGifEditorController controller = CONTROLLER;
        // 导出每一帧时把对应帧的贴纸重新布局到画布上。
        final GifFrameManager frameManager = controller.frameManager;
        // With no frames, the stickers stay attached for the whole export, and only the animation
        // position changes between outputs.
        final boolean hasFrames = frameManager.frames.size() > 0;
        StickerLayout stickerLayout = controller.stickerLayout;
        if (hasFrames) {
            // 先把画布上的贴纸存回当前帧。
            List<Sticker> live = stickerLayout.detachAllStickers();
            GifFrameManager.Frame cur = frameManager.getFrame(frameManager.currentIndex);
            if (cur != null) cur.stickers = live;
        }
        try {
            for (int i = 0; i < count; i++) {
                if (hasFrames) {
                    // Output indexes wrap over the frames: with 3 frames and count 7, i = 0..6
                    // selects frames 0, 1, 2, 0, 1, 2, 0.
                    frameManager.setCurrentIndex(i % frameManager.frames.size());
                    DiyGifEditorController.attachCurrentFrameStickers(controller);
                    // Set only after the attach has returned, so the cleanup detaches only
                    // stickers that are really on the canvas.
                    frameStickersAttached[0] = true;
                }
                // Receives the output index i, not the frame index, so animations keep advancing
                // across all count outputs even when frames repeat.
                DiyGifEditorController.pushFramesToStickers(controller, i);
                bitmaps.add(BitmapProcessor.mergeViewsToBitmap(controller.binding.ivPreviewBg, stickerLayout));
                if (hasFrames) {
                    // Each frame keeps its own stickers, and the canvas is empty again before the
                    // next frame's stickers are attached.
                    List<Sticker> detached = stickerLayout.detachAllStickers();
                    GifFrameManager.Frame s = frameManager.getFrame(frameManager.currentIndex);
                    if (s != null) s.stickers = detached;
                    frameStickersAttached[0] = false;
                }
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            // Partial results are released before rethrowing, and the exception still reaches the
            // caller; null and already recycled entries are skipped.
            for (Object bitmapObj : bitmaps) {
                Bitmap gifBitmap = (Bitmap) bitmapObj;
                if (gifBitmap != null && !gifBitmap.isRecycled()) gifBitmap.recycle();
            }
            throw e;
        } finally {
            if (hasFrames) {
                // True only when the loop stopped between attach and detach; storing the stickers
                // back keeps that frame from losing them before the selected frame's stickers are
                // attached.
                if (frameStickersAttached[0]) {
                    List<Sticker> detached = stickerLayout.detachAllStickers();
                    GifFrameManager.Frame s = frameManager.getFrame(frameManager.currentIndex);
                    if (s != null) s.stickers = detached;
                }
            }
            if (hasFrames) {
                // Restores the frame that was selected before export, so the editor shows the same
                // frame and stickers as before.
                frameManager.setCurrentIndex(selectedFrameIndex);
                DiyGifEditorController.attachCurrentFrameStickers(controller);
            }
            // Playback resumes from where it was, not from the last exported index.
            controller.playbackPosition = savedPlaybackPosition;
            DiyGifEditorController.pushFramesToStickers(controller, savedPlaybackPosition);
        }
    }
}
