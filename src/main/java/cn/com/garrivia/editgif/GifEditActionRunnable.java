package cn.com.garrivia.editgif;

// Runs one of several GifEditActivity actions, chosen by action.
public final class GifEditActionRunnable implements Runnable {
    public final int action;
    public final GifEditActivity activity;

    public GifEditActionRunnable(GifEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Cases 0 to 6 map to named actions; any other value hides the loading state.
        switch (action) {
            case 0:
                GifEditActivity.runToolPreviewRefresh(activity);
                return;
            case 1:
                GifEditActivity.runExportConfirmAction(activity);
                return;
            case 2:
                GifEditActivity.runExportGifLambda(activity);
                return;
            case 3:
                GifEditActivity.runMergeImage(activity);
                return;
            case 4:
                GifEditActivity.invokeDoLoadVideoAndConvertLambda(activity);
                return;
            case 5:
                GifEditActivity.runDoLoadVideoFinish(activity);
                return;
            case 6:
                activity.updateCurrentFrameDisplay();
                return;
            default:
                GifEditActivity.invokeHideLoadingLambda(activity);
                return;
        }
    }
}
