/*
 * Advances the controller's playback position by one output frame, moves the canvas to the
 * matching frame, syncs the fragment's selected position, and then calls scheduleFrameAdvance.
 */
package cn.com.garrivia.ui.diy;

/**
 * Advances playback by one frame and schedules the next tick.
 */
public final class PlaybackTickTask implements Runnable {
    public final DiyGifEditorController CONTROLLER;

    public PlaybackTickTask(DiyGifEditorController controller) {
        this.CONTROLLER = controller;
    }

    @Override
    public void run() {
        DiyGifEditorController controller = CONTROLLER;
        // If any of these checks fails, nothing changes and no further advance is scheduled from
        // this run.
        if (controller.playing && controller.hasAnimations && controller.host.isPageAlive()) {
            int frameCount = controller.getOutputFrameCount();
            // One output frame or fewer cannot animate, so playback pauses, though
            // scheduleFrameAdvance is still called below.
            if (frameCount <= 1) {
                controller.pausePlayback();
            } else {
                // Wraps around: with 4 output frames, position 3 becomes 0.
                controller.playbackPosition = (controller.playbackPosition + 1) % frameCount;
                controller.runSuppressingUpdates(
                        new FrameRefreshTask(controller, FrameRefreshTask.FRAME_TAG));
                if (controller.editorFragment != null) {
                    controller.editorFragment.updateSelectedPosition(controller.frameManager.currentIndex);
                }
            }
            controller.scheduleFrameAdvance();
        }
    }
}
