/*
 * Debounces taps on the detail screen's second share control and hands an ExpressionActionRunnable
 * of kind 1 to runWithAdvertising, which runs it after the ad step.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;

/**
 * Runs action 1 behind advertising slot 15, debounced to 400 ms.
 */
public final class DetailShareWechatClickListener implements View.OnClickListener {

    public final ExpressionDetailActivity activity;

    public DetailShareWechatClickListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When isFastClick returns true, the tap is ignored with no ad and no share.
        if (ClickUtil.isFastClick(400)) {
            return;
        }
        activity.runWithAdvertising(15, new ExpressionActionRunnable(activity, 1));
    }
}
