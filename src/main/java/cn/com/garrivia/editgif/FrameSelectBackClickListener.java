/*
 * Click listener that forwards every click, whatever view raised it, to
 * GifFrameSelectActivity.navigateBack for the held activity.
 */
package cn.com.garrivia.editgif;

import android.view.View;

public final class FrameSelectBackClickListener implements View.OnClickListener {

    public final GifFrameSelectActivity activity;

    public FrameSelectBackClickListener(GifFrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GifFrameSelectActivity.navigateBack(activity);
    }
}
