/*
 * Drives paging at the bottom of the detail screen; both a normal load and a retry after a failure
 * call loadExpressionPage.
 */
package cn.com.garrivia.ui.expression;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class DetailTrailingLoadListener implements TrailingLoadStateAdapter.OnTrailingListener {

    public final ExpressionDetailActivity activity;

    public DetailTrailingLoadListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        ExpressionDetailActivity.loadExpressionPage(activity);
    }

    @Override
    public void onFailRetry() {
        ExpressionDetailActivity.loadExpressionPage(activity);
    }

    @Override
    public boolean isAllowLoading() {
        // Loading is allowed only once an expression is known and while no search call is held.
        return activity.expression != null && activity.searchCall == null;
    }
}
