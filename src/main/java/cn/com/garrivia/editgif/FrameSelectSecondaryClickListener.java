/*
 * Click listener that opens the media selector through GifFrameSelectActivity.launchMediaSelector
 * for the held activity, ignoring which view was clicked.
 */
package cn.com.garrivia.editgif;

import android.view.View;

public final class FrameSelectSecondaryClickListener implements View.OnClickListener {

    public final GifFrameSelectActivity activity;

    public FrameSelectSecondaryClickListener(GifFrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GifFrameSelectActivity.launchMediaSelector(activity);
    }
}
