/*
 * Checks a submit click, then hands the trimmed text and a copy of the picked images to the
 * activity's submission service, along with a callback and the current request id.
 */
package cn.com.garrivia.ui.feedback;

import android.text.TextUtils;
import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates input and starts the feedback submission.
 */
public final class SubmitClickListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;

    public SubmitClickListener(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A submission already in progress or a missing binding or adapter makes the click a
        // no-op, so taps made while loading is set start nothing further.
        if (activity.loading
                || activity.binding == null
                || activity.imageAdapter == null) {
            return;
        }

        String contentStr = activity.binding.etContent.getText().toString().trim();
        // Text made only of whitespace trims to empty and shows the prompt instead of submitting.
        if (TextUtils.isEmpty(contentStr)) {
            TipsUtil.show(AppUtils.getApp(),
                    AppResources.string.please_enter_feedback);
            return;
        }

        activity.setLoading(true);
        List<FeedbackImageItem> items = activity.imageAdapter.getImages();
        FeedbackSubmitCallback callback = new FeedbackSubmitCallback(activity);
        activity.submissionService.newRequest();
        // requestId is read after newRequest, so the id passed along is the value current after
        // that call.
        int requestId = activity.submissionService.requestId;
        activity.submissionService.startSubmission(
                activity,
                0L,
                contentStr,
                new ArrayList<>(items),
                0,
                new ArrayList<>(),
                callback,
                requestId);
    }
}
