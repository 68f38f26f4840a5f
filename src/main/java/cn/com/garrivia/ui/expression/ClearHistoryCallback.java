/*
 * Receives the outcome of the browsing-history clear request and updates the list screen. Each
 * result first drops the activity's reference to the finished call. A result is then ignored when
 * its generation is no longer the active one, so a refresh started in the meantime is not
 * disturbed.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import java.util.ArrayList;

public final class ClearHistoryCallback implements ExpressionRepository.ActionCallback {

    public final ExpressionListActivity activity;

    public final int requestId;

    public ClearHistoryCallback(ExpressionListActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onComplete(boolean success, String message) {
        activity.deleteCall = null;
        if (!activity.isActiveRequest(requestId)) {
            return;
        }
        // 删除完成后隐藏遮罩
        activity.binding.pbLoading.setVisibility(View.GONE);
        if (success) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.cleared);
            // Ad views are destroyed before the items that hold them are removed from the list.
            activity.destroyAdViews();
            // 清空列表
            ArrayList<ExpressionListItem> items = activity.items;
            // The size is read before clear so the adapter can be told the exact range that went
            // away; an empty list sends no notification.
            int itemCount = items.size();
            items.clear();
            if (itemCount > 0) {
                activity.adapter.notifyItemRangeRemoved(0, itemCount);
            }
            activity.exitEditMode();
        } else {
            // On failure the list is left as it was and only the reason is shown.
            TipsUtil.show(
                    AppUtils.getApp(),
                    AppResources.string.clear_failed_with_reason,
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
        TipsUtil.show(
                AppUtils.getApp(),
                AppResources.string.clear_failed_with_reason,
                activity.textOrUnknownError(e.getLocalizedMessage()));
    }
}
