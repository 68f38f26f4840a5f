/*
 * Wraps a call to one of two static GifEditActivity helpers in a Runnable, so it can be queued or
 * posted. The activity and the follow-up runnable are handed to whichever helper the stored int
 * selects.
 */
package cn.com.garrivia.editgif;

/**
 * Chooses one of two activity helpers by taskId; any id other than 0 runs the canvas-ratio
 * variant.
 */
public final class GifEditFollowUpRunnable implements Runnable {
    public final int taskId;
    public final GifEditActivity activity;
    public final Runnable runnable;

    /**
     * The int argument comes last here but is stored as taskId. Only its value decides which
     * helper run() calls.
     */
    public GifEditFollowUpRunnable(GifEditActivity gifEditActivity, Runnable runnable, int i) {
        this.taskId = i;
        this.activity = gifEditActivity;
        this.runnable = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                GifEditActivity.runPostToUi(this.activity, this.runnable);
                return;
            default:
                GifEditActivity.runEnsureCanvasRatioThen(this.activity, this.runnable);
                return;
        }
    }
}
