/*
 * Serves the showcase fragment both as its pull-to-refresh listener and as its feed-ad callback,
 * splicing each rendered ad into the fragment's item list.
 */
package cn.com.garrivia.ui.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.adComponent.ShowcaseListItem;

import com.chad.library.adapter4.loadState.LoadState;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;

public final class ShowcaseRefreshCallback implements FeedAdListLoader.FeedAdCallback, SwipeRefreshLayout.OnRefreshListener {
    final ShowcaseFragment fragment;

    public ShowcaseRefreshCallback(ShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    public void onAdRenderSuccess(int renderSuccessAdCount, NativeExpressADView ad, AdvertisingBean bean, int itemIndex) {
        ShowcaseFragment that = fragment;
        // With intervalRow 0, only the ad at itemIndex 0 is placed; later ones are ignored.
        if (bean.getIntervalRow() == 0 && itemIndex != 0) {
            // 不作处理
        } else {
            if (bean.getIntervalRow() != 0) {
                int intervalRow = bean.getIntervalRow();
                // e.g. intervalRow 4 and loadAdCount 3 set the page size to 12.
                that.pageSize = intervalRow * bean.getLoadAdCount();
            }
            // Each earlier ad takes intervalRow rows plus its own slot, e.g. 2 ads rendered,
            // intervalRow 4, itemIndex 0, startRow 1 give 2*4+2+0+1 = 11; the ad is inserted only
            // if the list already reaches past that index.
            int insertIndex = renderSuccessAdCount * bean.getIntervalRow() + renderSuccessAdCount + itemIndex + bean.getStartRow();
            ArrayList<ShowcaseListItem> items = that.items;
            if (items.size() > insertIndex) {
                items.add(insertIndex, new ShowcaseListItem(null, ad
                        , "AdType"));
                that.showcaseAdapter.notifyItemInserted(insertIndex);
            }
        }

    }

    @Override
    public void onRefresh() {
        ShowcaseFragment that = fragment;
        that.pagination.reset();
        that.firstPageLoaded = false;
        that.adapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);
        that.loadRecommendPage();
    }
}
