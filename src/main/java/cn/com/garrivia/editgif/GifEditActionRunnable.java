/*
 * Runnable that pairs a GifEditActivity with an action code and, when run, calls exactly one
 * static GifEditActivity helper chosen by that code. Codes 0 to 6 each map to a fixed helper, and
 * any other code falls through to the hide-loading helper. The uri and token fields matter only
 * for code 4: a non-null uri selects per-video frame loading with that token, and a null uri
 * selects the load-and-convert path.
 */
package cn.com.garrivia.editgif;

import android.net.Uri;

// Runs one of several GifEditActivity actions, chosen by action.
public final class GifEditActionRunnable implements Runnable {
    public final int action;
    public final GifEditActivity activity;
    public final Uri uri;
    public final int token;

    /**
     * This constructor leaves uri null and token 0, so a code 4 built this way takes the
     * load-and-convert branch.
     */
    public GifEditActionRunnable(GifEditActivity activity, int action) {
        this(activity, null, 0, action);
    }

    // With a video Uri, action 4 extracts the video's frames for load token token.
    public GifEditActionRunnable(GifEditActivity activity, Uri uri, int token, int action) {
        this.action = action;
        this.activity = activity;
        this.uri = uri;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                GifEditActivity.runToolPreviewRefresh(activity);
                return;
            case 1:
                GifEditActivity.callExportGifAndOpenConfirmLambda(activity);
                return;
            case 2:
                GifEditActivity.runExportGifLambda(activity);
                return;
            case 3:
                GifEditActivity.callMergeImageTask(activity);
                return;
            case 4:
                if (uri != null) {
                    GifEditActivity.invokeLoadVideoFrameLambda(activity, uri, token);
                    return;
                }
                GifEditActivity.invokeDoLoadVideoAndConvertLambda(activity);
                return;
            case 5:
                GifEditActivity.runDoLoadVideoFinish(activity);
                return;
            case 6:
                activity.updateCurrentFrameDisplay();
                return;
            // Any code outside 0 to 6, such as 7 or -1, ends up here.
            default:
                GifEditActivity.invokeHideLoadingLambda(activity);
                return;
        }
    }
}
