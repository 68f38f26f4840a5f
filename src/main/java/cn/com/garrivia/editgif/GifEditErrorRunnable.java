/*
 * Runnable that stores a GifEditActivity, an index and an exception when it is built. When run, it
 * hands all three to one of two static error handlers.
 */
package cn.com.garrivia.editgif;

// Passes an index and an exception to one of two GifEditActivity error handlers, chosen by action.
public final class GifEditErrorRunnable implements Runnable {
    public final int action;
    public final GifEditActivity activity;
    public final int index;
    public final Exception exception;

    public GifEditErrorRunnable(GifEditActivity activity, int index, Exception exception, int action) {
        this.action = action;
        this.activity = activity;
        this.index = index;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                GifEditActivity.callLoadImagesAsFramesLambda(activity, index, exception);
                return;
            // Every action other than 0, not just 1, goes to the video-load error handler.
            default:
                GifEditActivity.runDoLoadVideoError(activity, index, exception);
                return;
        }
    }
}
