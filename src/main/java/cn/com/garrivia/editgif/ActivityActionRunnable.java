/*
 * Runnable that shows GifComposeConfirmActivity's loading dialog when action is 0 and hides it for
 * any other action value, so one class can be posted for both steps.
 */
package cn.com.garrivia.editgif;

public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final GifComposeConfirmActivity activity;

    public ActivityActionRunnable(GifComposeConfirmActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                GifComposeConfirmActivity.triggerShowLoadingDialog(activity);
                break;
            default:
                GifComposeConfirmActivity.triggerHideLoadingDialog(activity);
                break;
        }
    }
}
