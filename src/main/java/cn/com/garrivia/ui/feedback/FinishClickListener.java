/*
 * Click handler that calls finish on the feedback submit activity it was built with and holds no
 * other state.
 */
package cn.com.garrivia.ui.feedback;

import android.view.View;

/**
 * Closes the feedback submit screen when clicked.
 */
public final class FinishClickListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;

    public FinishClickListener(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
