/*
 * Runs one of several small tasks chosen by kind, casting target to the type that task needs. Kind
 * 0 marks the search activity's ad as loaded and requests a search page. Kind 14 advances a
 * playing GIF one frame and schedules the next one. Kind 23 cancels a scheduled future without
 * interrupting it.
 */
package cn.com.garrivia.ui.search;

import cn.com.garrivia.editgif.controller.GifPlaybackController;

import java.util.concurrent.ScheduledFuture;

/**
 * 按 kind 执行对应任务的 Runnable
 */
public final class AdvertisingLoadCallback implements Runnable {
    public final int kind;

    /** 任务目标对象，类型随 kind 而定 */
    public Object target;

    public AdvertisingLoadCallback() {
        // Kind 26 matches no case in run, so an instance made this way does nothing when run.
        this.kind = 26;
    }

    public AdvertisingLoadCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {
            case 0:
                SearchActivity activity = (SearchActivity) this.target;
                activity.adLoaded = true;
                activity.requestSearchPage();
                return;
            case 14:
                GifPlaybackController gifPlaybackController = (GifPlaybackController) this.target;
                // A frame advances only while playing and with at least one frame; otherwise no
                // next frame is scheduled, so the chain stops.
                if (gifPlaybackController.playing && gifPlaybackController.frameManager.getFrameCount() != 0) {
                    gifPlaybackController.advanceFrame(gifPlaybackController.reverse);
                    gifPlaybackController.scheduleNextFrame();
                    return;
                }
                return;
            case 23:
                ScheduledFuture scheduledFuture = (ScheduledFuture) this.target;
                scheduledFuture.cancel(false);
                return;
        }
    }
}
