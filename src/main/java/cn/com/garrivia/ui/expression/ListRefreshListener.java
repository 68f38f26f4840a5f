/*
 * Restarts the list from its first page on swipe-to-refresh.
 */
package cn.com.garrivia.ui.expression;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.loadState.LoadState;

public final class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ExpressionListActivity activity;

    public ListRefreshListener(ExpressionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Raising the generation first makes callbacks tied to earlier requests ignore their
        // results.
        activity.requestGeneration++;
        if (activity.loadCall != null) {
            activity.loadCall.cancel();
            activity.loadCall = null;
        }
        // Pagination goes back to the first page and the trailing loader is cleared before the new
        // request starts.
        activity.paginationState.reset();
        activity.adapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);
        activity.loadPage();
    }
}
