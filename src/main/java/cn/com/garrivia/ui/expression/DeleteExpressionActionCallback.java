/*
 * Delivers the result of an expression delete request to the list screen and then to a callback
 * the caller supplies. Both paths clear the activity's deleteCall and drop results whose
 * generation is no longer active. They then hide the loading overlay and report success or failure
 * to the user.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

public final class DeleteExpressionActionCallback implements ExpressionRepository.ActionCallback {

    public final ExpressionListActivity activity;

    public final int requestId;

    /**
     * Told true or false once for each active result; a stale result never reaches it.
     */
    public final DeleteExpressionCallback callback;

    public DeleteExpressionActionCallback(
            ExpressionListActivity activity,
            int requestId,
            DeleteExpressionCallback callback) {
        this.activity = activity;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean success, String message) {
        activity.deleteCall = null;
        if (!activity.isActiveRequest(requestId)) {
            return;
        }
        activity.binding.pbLoading.setVisibility(View.GONE);
        // The caller gets the outcome before the toast is shown.
        callback.onResult(success);
        if (success) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.deleted_successfully);
        } else {
            TipsUtil.show(
                    AppUtils.getApp(),
                    AppResources.string.delete_failed_with_reason,
                    activity.textOrUnknownError(message));
        }
    }

    @Override
    public void onFailure(Exception e) {
        activity.deleteCall = null;
        if (!activity.isActiveRequest(requestId)) {
            return;
        }
        activity.binding.pbLoading.setVisibility(View.GONE);
        // A thrown exception counts as a failed delete for the caller.
        callback.onResult(false);
        TipsUtil.show(
                AppUtils.getApp(),
                AppResources.string.delete_failed_with_reason,
                activity.textOrUnknownError(e.getLocalizedMessage()));
    }
}
