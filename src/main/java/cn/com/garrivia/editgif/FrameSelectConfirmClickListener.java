/*
 * Confirm-click listener that resets the activity's imported-frames count and then closes the
 * activity with an OK result.
 */
package cn.com.garrivia.editgif;

import android.view.View;

public final class FrameSelectConfirmClickListener implements View.OnClickListener {

    public final GifFrameSelectActivity activity;

    public FrameSelectConfirmClickListener(GifFrameSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GifFrameSelectActivity.resetImportedFramesCount(activity);
        // -1 equals Activity.RESULT_OK; it is set before finish so the caller receives it.
        activity.setResult(-1);
        activity.finish();
    }
}
