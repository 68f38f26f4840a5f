/*
 * Loads the next list page when the list scrolls to its end, or when the user retries after a
 * failure.
 */
package cn.com.garrivia.ui.expression;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class ListTrailingLoadListener implements TrailingLoadStateAdapter.OnTrailingListener {

    public final ExpressionListActivity activity;

    public ListTrailingLoadListener(ExpressionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        this.activity.loadPage();
    }

    @Override
    public void onFailRetry() {
        this.activity.loadPage();
    }

    @Override
    public boolean isAllowLoading() {
        // No paging happens while a pull-to-refresh runs or while another page request is held in
        // loadCall.
        return !activity.binding.refreshLayout.isRefreshing() && activity.loadCall == null;
    }
}
