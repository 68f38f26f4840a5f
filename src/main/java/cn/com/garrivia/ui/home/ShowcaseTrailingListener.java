/*
 * Connects the showcase's load-more footer to the fragment: a new load and a retry after failure
 * both request the next recommendation page.
 */
package cn.com.garrivia.ui.home;

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter;

public final class ShowcaseTrailingListener implements TrailingLoadStateAdapter.OnTrailingListener {

    final ShowcaseFragment fragment;

    public ShowcaseTrailingListener(ShowcaseFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final boolean isAllowLoading() {
        // Load-more is refused while pull-to-refresh is active, so the two never load pages at the
        // same time.
        return !(fragment.binding.refreshLayout.isRefreshing());
    }

    @Override
    public final void onFailRetry() {
        fragment.loadRecommendPage();
    }

    @Override
    public final void onLoad() {
        fragment.loadRecommendPage();
    }

}
