/*
 * Runnable that captures a GifEditActivity, an index and two ArrayLists. On run, it forwards them
 * unchanged and in the same order to a helper chosen by action: 0 to image frame loading and 1 to
 * video conversion.
 */
package cn.com.garrivia.editgif;

import java.util.ArrayList;

// Passes an index and two lists to one of several GifEditActivity actions, chosen by action.
public final class GifEditListRunnable implements Runnable {
    public final int action;
    public final GifEditActivity activity;
    public final int index;
    /**
     * Both lists are raw ArrayLists, so their element types are whatever the chosen helper
     * expects, and nothing here checks them.
     */
    public final ArrayList listOne;
    public final ArrayList listTwo;

    public GifEditListRunnable(GifEditActivity activity, int index, ArrayList listOne, ArrayList listTwo, int action) {
        this.action = action;
        this.activity = activity;
        this.index = index;
        this.listOne = listOne;
        this.listTwo = listTwo;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                GifEditActivity.runLoadImagesAsFrames(activity, index, listOne, listTwo);
                return;
            case 1:
                GifEditActivity.runDoLoadVideoConvert(activity, index, listOne, listTwo);
                return;
            // Every code other than 0 and 1 lands on the frames-loaded helper.
            default:
                GifEditActivity.callGifFramesLoaded(activity, index, listOne, listTwo);
                return;
        }
    }
}
