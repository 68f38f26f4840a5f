/*
 * Applies a loaded page of expressions to the list screen. Stale results are dropped first. For a
 * first page, the old items and their ad views are removed. The new items are then appended and
 * reported to the adapter, feed ads are requested for the new range, and the trailing loader is
 * told whether more pages remain before the page counter moves on. A failure stops the refresh
 * spinner, shows the reason and leaves the loader in an error state for a retry.
 */
package cn.com.garrivia.ui.expression;

import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.bean.adComponent.ExpressionListItem;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.PaginationState;

import com.chad.library.adapter4.loadState.LoadState;

import java.util.ArrayList;
import java.util.List;

public final class PageLoadCallback implements ExpressionRepository.PageCallback {

    public final ExpressionListActivity activity;

    public final int requestId;

    public PageLoadCallback(ExpressionListActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(PageResult pageResult) {
        activity.loadCall = null;
        if (!activity.isActiveRequest(requestId)) {
            return;
        }
        activity.binding.refreshLayout.setRefreshing(false);

        PaginationState paginationState = activity.paginationState;
        // This is read before nextPage runs at the end, so it still describes the page just
        // loaded.
        boolean isFirstPage = paginationState.isFirstPage();

        List<ExpressionBean> list = pageResult.getList();
        ArrayList<ExpressionListItem> items = activity.items;
        if (isFirstPage && !items.isEmpty()) {
            activity.destroyAdViews();
            int itemCount = items.size();
            items.clear();
            activity.adapter.notifyItemRangeRemoved(0, itemCount);
        }
        // Marks where the new rows start and is also passed as the ad position, so a first page
        // passes 0.
        int originalStartSize = items.size();
        for (ExpressionBean expressionBean : list) {
            ExpressionListItem bean = new ExpressionListItem(expressionBean);
            items.add(bean);
        }
        if (!list.isEmpty()) {
            activity.adapter.notifyItemRangeInserted(originalStartSize, list.size());
        }

        activity.feedList.loadFeedAd(
                25,
                activity,
                new FeedAdRenderCallback(activity, requestId),
                originalStartSize);

        // A page shorter than pageSize ends paging; for example, 18 items against a page size of
        // 24 means no more pages.
        activity.adapterHelper.setTrailingLoadState(
                new LoadState.NotLoading(pageResult.getList().size() < activity.pageSize));
        paginationState.nextPage();
    }

    @Override
    public void onFailure(Exception e) {
        // 请求失败，刷新完毕
        activity.loadCall = null;
        if (!activity.isActiveRequest(requestId)) {
            return;
        }
        activity.binding.refreshLayout.setRefreshing(false);
        TipsUtil.show(AppUtils.getApp(), activity.textOrUnknownError(e.getLocalizedMessage()));
        activity.adapterHelper.setTrailingLoadState(new LoadState.Error(e));
    }
}
