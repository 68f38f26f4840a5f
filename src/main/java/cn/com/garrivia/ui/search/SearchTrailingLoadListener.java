/*
 * Drives the search list's paging from its trailing load state. Reaching the list end and retrying
 * a failed load both ask SearchActivity for a page. Loading is refused during a pull refresh, on
 * the first page, or while an earlier search call is still pending.
 */
package cn.com.garrivia.ui.search;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

/**
 * 加载更多监听
 */
public final class SearchTrailingLoadListener implements TrailingLoadStateAdapter.OnTrailingListener {

    /** 所在的 Activity */
    public final SearchActivity activity;

    public SearchTrailingLoadListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAllowLoading() {
        // Loading more is blocked while refreshing, while still on the first page, and while a
        // search call is pending.
        return !activity.binding.refreshLayout.isRefreshing() && !activity.pagination.isFirstPage() &&
                activity.searchCall == null;
    }

    @Override
    public void onFailRetry() {
        // A retry makes exactly the same request as a normal load.
        activity.requestSearchPage();
    }

    @Override
    public void onLoad() {
        activity.requestSearchPage();
    }
}
