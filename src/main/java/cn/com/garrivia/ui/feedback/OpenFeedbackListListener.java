/*
 * Click handler that starts FeedbackListActivity from the submit activity with an explicit intent
 * carrying no extras, without finishing the submit screen.
 */
package cn.com.garrivia.ui.feedback;

import android.content.Intent;
import android.view.View;

/**
 * Opens the feedback history screen from the submit screen.
 */
public final class OpenFeedbackListListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;

    public OpenFeedbackListListener(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(
                new Intent(activity, FeedbackListActivity.class));
    }
}
