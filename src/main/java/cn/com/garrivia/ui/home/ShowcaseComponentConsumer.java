/*
 * Handles one home-page component for the showcase fragment. The section number picks which bean
 * type srcData is cast to and which adapter is built. Sections 0 to 5 add an adapter ahead of the
 * main content through the fragment's adapter helper; 0, 2, 4 and 5 do so only for a non-null
 * bean. Section 0 also requests its curated categories by id. Any other section configures the
 * automatic recommendation feed and starts its first page load.
 */
package cn.com.garrivia.ui.home;

import cn.com.garrivia.bean.component.AdBarBean;
import cn.com.garrivia.bean.component.AutomaticRecommendationBean;
import cn.com.garrivia.bean.component.CuratedRecommendationBean;
import cn.com.garrivia.bean.component.MenuGridBean;
import cn.com.garrivia.bean.component.MenuScrollBean;
import cn.com.garrivia.bean.component.MenuSwiperBean;
import cn.com.garrivia.bean.component.TitleBarBean;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.home.component.CuratedShowcaseAdapter;
import cn.com.garrivia.ui.home.component.HomeTopAdAdapter;
import cn.com.garrivia.ui.home.component.HomeTopMenuAdapter;
import cn.com.garrivia.ui.home.component.HomeTopMenuGridAdapter;
import cn.com.garrivia.ui.home.component.HomeTopMenuScrollAdapter;
import cn.com.garrivia.ui.home.component.HomeTopTitleAdapter;

import com.chad.library.adapter4.loadState.LoadState;
import com.pinefield.modulenetlib.OkHttpUtils;

import java.util.List;
import java.util.function.Consumer;

import okhttp3.HttpUrl;

public final class ShowcaseComponentConsumer implements Consumer {
    /**
     * Fixed per instance; each case casts srcData by it, so a bean of another type throws
     * ClassCastException.
     */
    final int section;
    final ShowcaseFragment fragment;

    public ShowcaseComponentConsumer(ShowcaseFragment fragment, int section) {
        this.section = section;
        this.fragment = fragment;
    }

    public final void accept(Object srcData) {
        switch (section) {
            // Arrow cases do not fall through, so each section runs only its own block.
            case 0 -> {
                CuratedRecommendationBean info = (CuratedRecommendationBean) srcData;
                ShowcaseFragment that = fragment;
                if (info != null) {
                    List<Long> ids = info.getCIds();

                    // The adapter is registered before the network request, and this same instance
                    // is handed to EliteListCallback so the response is handled against it.
                    CuratedShowcaseAdapter eliteAdapter = new CuratedShowcaseAdapter(that.eliteItems, info);
                    that.adapterHelper.addBeforeAdapter(eliteAdapter);

                    // Without ids the curated adapter is still added but no request is made.
                    if (ids != null) {
                        StringBuilder idsStr = new StringBuilder();
                        // Joins ids with commas and no trailing separator, e.g. [3, 7, 9] becomes
                        // "3,7,9".
                        for (int i = 0; i < ids.size(); i++) {
                            idsStr.append(ids.get(i));
                            if (i < ids.size() - 1)
                                idsStr.append(",");
                        }
                        HttpUrl urlBuilder = HttpUrl.parse(ApiEndpoints.RECOMMEND_HAND_CATEGORY_URL).newBuilder()
                                .addQueryParameter("ids", idsStr.toString())
                                .build();
                        String urlBuilderString = urlBuilder.toString();
                        // Sends a GET with a tenant-id header; the response goes to
                        // EliteListCallback along with the curated adapter.
                        OkHttpUtils.get()
                                .url(urlBuilderString)
                                .addHeader("tenant-id", "1")
                                .build()
                                .execute(new EliteListCallback(that, eliteAdapter));
                    }
                }
            }
            case 1 -> {
                // Swiper menu: the bean goes to HomeTopMenuAdapter, which builds the menu cells
                // when bound.
                MenuSwiperBean bean2 = (MenuSwiperBean) srcData;
                ShowcaseFragment that = fragment;
                HomeTopMenuAdapter menuAdapter = new HomeTopMenuAdapter(bean2);
                that.adapterHelper.addBeforeAdapter(menuAdapter);
            }
            case 2 -> {
                MenuScrollBean bean3 = (MenuScrollBean) srcData;
                ShowcaseFragment that = fragment;
                if (bean3 != null) {
                    HomeTopMenuScrollAdapter scrollAdapter = new HomeTopMenuScrollAdapter(bean3);
                    that.adapterHelper.addBeforeAdapter(scrollAdapter);
                }
            }
            case 3 -> {
                MenuGridBean bean4 = (MenuGridBean) srcData;
                ShowcaseFragment that = fragment;
                HomeTopMenuGridAdapter gridAdapter = new HomeTopMenuGridAdapter(bean4);
                that.adapterHelper.addBeforeAdapter(gridAdapter);
            }
            case 4 -> {
                TitleBarBean bean5 = (TitleBarBean) srcData;
                ShowcaseFragment that = fragment;
                if (bean5 != null) {
                    HomeTopTitleAdapter titleAdapter = new HomeTopTitleAdapter(bean5);
                    that.adapterHelper.addBeforeAdapter(titleAdapter);
                }
            }
            case 5 -> {
                AdBarBean bean6 = (AdBarBean) srcData;
                ShowcaseFragment that = fragment;
                if (bean6 != null) {
                    // Kept on the fragment as well as in the helper, so the fragment can reach
                    // this ad adapter later.
                    that.topAdAdapter = new HomeTopAdAdapter(bean6);
                    that.adapterHelper.addBeforeAdapter(that.topAdAdapter);
                }
            }
            default -> {
                // Any section outside 0 to 5 lands here and is treated as the automatic
                // recommendation config.
                AutomaticRecommendationBean automaticBean = (AutomaticRecommendationBean) srcData;
                ShowcaseFragment that = fragment;
                that.showcaseAdapter.setInfo(automaticBean);

                // From now on, pull-to-refresh runs ShowcaseRefreshCallback.onRefresh, which
                // repeats the reset-and-load steps below.
                that.binding.refreshLayout.setOnRefreshListener(new ShowcaseRefreshCallback(that));

                // Setting refreshing in code shows the spinner without calling the refresh
                // listener, so the first load is started explicitly below; while it shows,
                // ShowcaseTrailingListener refuses load-more.
                that.binding.refreshLayout.setRefreshing(true);

                // Paging is reset and the trailing state cleared before loading, so the request
                // starts from the first page.
                that.pagination.reset();
                that.firstPageLoaded = false;
                that.adapterHelper.setTrailingLoadState(LoadState.None.INSTANCE);

                that.loadRecommendPage();
            }
        }
    }
}
