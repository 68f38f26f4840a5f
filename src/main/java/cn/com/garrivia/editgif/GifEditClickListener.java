/*
 * Sends every click to GifEditActivity.callOpenFrameSelectIfReady for the stored activity,
 * whatever view was clicked.
 */
package cn.com.garrivia.editgif;

public final class GifEditClickListener implements android.view.View.OnClickListener {

    public final GifEditActivity activity;

    public GifEditClickListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        GifEditActivity.callOpenFrameSelectIfReady(activity);
    }
}
