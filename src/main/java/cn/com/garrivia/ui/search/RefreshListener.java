/*
 * On pull-to-refresh, drops the running search and reloads the list from a reset pagination.
 */
package cn.com.garrivia.ui.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter4.loadState.LoadState;
import com.pinefield.modulenetlib.request.RequestCall;

/**
 * 下拉刷新监听
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /** 所在的 Activity */
    public final SearchActivity activity;

    public RefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The generation goes up first, so ad callbacks from the old list see a stale generation
        // and destroy their views.
        activity.generation++;
        // 取消正在进行的搜索
        RequestCall searchCall = activity.searchCall;
        if (searchCall != null) {
            searchCall.cancel();
        }
        activity.searchCall = null;

        // The pagination and the trailing load state are reset before the new request.
        activity.pagination.reset();
        activity.adapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);
        activity.requestSearchPage();
    }
}
