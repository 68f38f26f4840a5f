/*
 * Reports the outcome of saving an image to the gallery from the detail screen. Each result first
 * clears the activity's backgroundTask reference, then shows a toast only when its generation is
 * still the active one.
 */
package cn.com.garrivia.ui.expression;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.GalleryImageSaver;

public final class GalleryDownloadCallback implements GalleryImageSaver.Callback {

    public final ExpressionDetailActivity activity;

    public final int requestId;

    public GalleryDownloadCallback(ExpressionDetailActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess() {
        activity.backgroundTask = null;
        if (activity.isActiveGeneration(requestId)) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.download_success_view_gallery);
        }
    }

    @Override
    public void onFailure(Exception e) {
        activity.backgroundTask = null;
        if (activity.isActiveGeneration(requestId)) {
            // The failure reason text comes from getErrorMessage for the caught exception.
            TipsUtil.show(
                    AppUtils.getApp(),
                    AppResources.string.download_failed_with_reason,
                    ExpressionDetailActivity.getErrorMessage(activity, e));
        }
    }
}
