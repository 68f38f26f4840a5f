/*
 * Runnable that stores a GifEditActivity and an int index. On run, it passes the index to one
 * static GifEditActivity helper chosen by action, and codes 0, 1 and 2 each have their own helper.
 */
package cn.com.garrivia.editgif;

// Runs one of several index-taking GifEditActivity actions, chosen by action.
public final class GifEditIndexRunnable implements Runnable {
    public final int action;
    public final GifEditActivity activity;
    public final int index;

    public GifEditIndexRunnable(GifEditActivity activity, int index, int action) {
        this.action = action;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                GifEditActivity.callSetLoadingProgressPercentLambda(activity, index);
                return;
            case 1:
                GifEditActivity.invokeLoadGifLambda(activity, index);
                return;
            case 2:
                GifEditActivity.callLoadGifLambda(activity, index);
                return;
            // Code 3 and every other unmatched code, negative ones included, reach the
            // crop-thumbnail rebuild helper.
            default:
                GifEditActivity.callGifCropThumbnailsRebuilt(activity, index);
                return;
        }
    }
}
