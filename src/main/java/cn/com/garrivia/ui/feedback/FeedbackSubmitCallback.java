/*
 * Adapts FeedbackSubmissionService outcomes to FeedbackSubmitActivity; both paths first clear the
 * loading state, so the submit button is enabled again.
 */
package cn.com.garrivia.ui.feedback;

import android.content.Intent;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.AppUtils;

/**
 * Outcome of a new feedback: on success the history opens and the form closes; a 401 asks for a
 * login first.
 */
public final class FeedbackSubmitCallback implements FeedbackSubmissionService.Callback {
    private final FeedbackSubmitActivity activity;

    public FeedbackSubmitCallback(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(long feedbackId) {
        activity.setLoading(false);
        TipsUtil.show(AppUtils.getApp(), AppResources.string.submitted_successfully);
        activity.startActivity(new Intent(activity, FeedbackListActivity.class));
        // Finishing after starting the history means going back from the list does not return to
        // the sent form.
        activity.finish();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.setLoading(false);
        // A 401 shows only the authorization tip; the form stays open under the login screen, so
        // it can be sent again after signing in.
        if (code == 401) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.authorization_failed);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // A null message, as from a file write or network failure, shows as an empty reason.
        TipsUtil.show(AppUtils.getApp(), AppResources.string.submit_failed_with_reason, message == null ? "" : message);
    }
}
