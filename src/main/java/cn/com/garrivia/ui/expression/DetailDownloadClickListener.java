/*
 * Debounces taps on the detail screen's download control and hands an ExpressionActionRunnable of
 * kind 2 to the activity's runWithAdvertising. The runnable does the download once the ad step
 * lets it run.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;

/**
 * Runs action 2 behind advertising slot 13, with a shorter 300 ms debounce.
 */
public final class DetailDownloadClickListener implements View.OnClickListener {

    public final ExpressionDetailActivity activity;

    public DetailDownloadClickListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isFastClick returns true, the tap is dropped completely: no ad is shown and no
        // action runs.
        if (ClickUtil.isFastClick(300)) {
            return;
        }
        activity.runWithAdvertising(13, new ExpressionActionRunnable(activity, 2));
    }
}
