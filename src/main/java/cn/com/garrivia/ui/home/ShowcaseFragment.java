/*
 * Home showcase list. newInstance writes the home component list into the arguments as JSON, and
 * onCreate restores it. onCreateView maps each component id to its bean class and passes the
 * parsed bean to a ShowcaseComponentConsumer with a per-type mode. loadRecommendPage fetches pages
 * into items, which AutomaticShowcaseAdapter renders through a QuickAdapterHelper whose trailing
 * load state is set from each response. PaginationState tracks the next page, firstPageLoaded
 * decides whether a response replaces or appends, and onDestroyView releases advertising items,
 * the top ad adapter and the feed list.
 */
package cn.com.garrivia.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionCategoryShowcaseBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.bean.adComponent.ShowcaseListItem;
import cn.com.garrivia.bean.component.AdBarBean;
import cn.com.garrivia.bean.component.AutomaticRecommendationBean;
import cn.com.garrivia.bean.component.CuratedRecommendationBean;
import cn.com.garrivia.bean.component.HomeComponentBean;
import cn.com.garrivia.bean.component.MenuGridBean;
import cn.com.garrivia.bean.component.MenuScrollBean;
import cn.com.garrivia.bean.component.MenuSwiperBean;
import cn.com.garrivia.bean.component.TitleBarBean;
import cn.com.garrivia.databinding.FragmentIndexShowcaseBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.home.component.AutomaticShowcaseAdapter;
import cn.com.garrivia.ui.home.component.HomeTopAdAdapter;
import cn.com.garrivia.utils.PaginationState;

import com.chad.library.adapter4.QuickAdapterHelper;
import com.chad.library.adapter4.loadState.LoadState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import androidx.fragment.app.MiscHelpers;

import okhttp3.Call;

/**
 * Home showcase list page.
 * Restores the home components from the arguments in onCreate and builds the list.
 */
public final class ShowcaseFragment extends Fragment {
    public static ShowcaseFragment newInstance(List<HomeComponentBean> components) {
        ShowcaseFragment fragment = new ShowcaseFragment();

        Gson gson = new Gson();
        Bundle args = new Bundle();
        // Serializing to JSON lets the list travel in the Bundle as a string, and onCreate reads
        // it back under the same components key.
        String json = gson.toJson(components);
        //将组件数据序列化为json字符串，并存入Bundle中
        args.putString("components", json);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentIndexShowcaseBinding binding;//首页视图绑定
    public QuickAdapterHelper adapterHelper;
    public List<HomeComponentBean> components = new ArrayList<>();
    public final PaginationState pagination = new PaginationState();
    /**
     * items is shared by reference with showcaseAdapter, so every change to it must be followed by
     * the matching notify call.
     */
    public final ArrayList items = new ArrayList<>();
    public final AutomaticShowcaseAdapter showcaseAdapter = new AutomaticShowcaseAdapter(items);
    /**
     * Stays false until the first successful page arrives, and that page clears whatever items
     * were there before.
     */
    public boolean firstPageLoaded = false;
    /**
     * Page size sent with each request; a response shorter than this marks the list as fully
     * loaded.
     */
    public int pageSize = 10;
    public final YLHFeedList feedList = new YLHFeedList();
    public final YLHFullScreenAd fullScreenAd = new YLHFullScreenAd();
    /**
     * Filled by EliteListCallback, which appends curated categories and notifies the curated
     * adapter.
     */
    public final ArrayList eliteItems = new ArrayList<>();
    public HomeTopAdAdapter topAdAdapter = null;
    public final Gson gson = new Gson();

    /**
     * Turns an untyped property map into a bean by a Gson round trip: the map is written to JSON,
     * read back as componentBeanClass, and the result goes straight to the consumer. Parsing
     * exceptions reach the caller.
     */
    public final void parseComponent(Map map, Class componentBeanClass, Consumer dataConsumer) {
        dataConsumer.accept(gson.fromJson(gson.toJson(map), componentBeanClass));
    }

    /**
     * Requests page pagination.getPage() with pageSize as query parameters and a tenant-id header.
     * The callback updates items, the refresh indicator and the trailing load state.
     */
    public final void loadRecommendPage() {
        String url = ApiEndpoints.RECOMMEND_AUTO_CATEGORY_URL + "?" +
                "pageNo=" + pagination.getPage() + "&pageSize=" + pageSize;
        OkHttpUtils.post().url(url)
                .addHeader("tenant-id", "1")
                .build()
                .execute(new GenericsBeanCallback<CommonResult<PageResult<ExpressionCategoryShowcaseBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MiscHelpers.B("ComponentsFragment getRecommendExpressionList() onError:  ", e, "Sticker_Tag");
                        if (binding == null) {
                            return;
                        }
                        // On failure the refresh spinner stops and the footer shows an error
                        // state. Items and the page number stay unchanged, so a retry asks for the
                        // same page.
                        TipsUtil.show(ShowcaseFragment.this.getContext(), e.getMessage());
                        binding.refreshLayout.setRefreshing(false);
                        adapterHelper.setTrailingLoadState(new LoadState.Error(e));
                    }

                    @Override
                    public void onResponse(CommonResult<PageResult<ExpressionCategoryShowcaseBean>> resp, int id) {
                        if (binding == null) {
                            return;
                        }
                        // Null data stops the refresh and ends loading with an error, so the
                        // footer offers a retry; items and the page stay unchanged.
                        if (resp.getData() == null) {
                            TipsUtil.show(ShowcaseFragment.this.getContext(), resp.getMsg());
                            binding.refreshLayout.setRefreshing(false);
                            adapterHelper.setTrailingLoadState(new LoadState.Error(new IllegalStateException(resp.getMsg())));
                            return;
                        }
                        binding.refreshLayout.setRefreshing(false);
                        List<ExpressionCategoryShowcaseBean> raw = resp.getData().getList();
// Wrap the page items; the first page replaces any existing items, later pages append.
                        ArrayList newList = new ArrayList(raw.size());
                        for (ExpressionCategoryShowcaseBean p : raw) {
                            newList.add(new ShowcaseListItem(p, null, ""));
                        }

                        // Only the first successful page removes existing items, notifying their
                        // removal before inserting: 5 stale items are removed, then a page of 10
                        // is inserted at positions 0 to 9.
                        if (!firstPageLoaded) {
                            int oldSize = items.size();
                            if (oldSize > 0) {
                                items.clear();
                                showcaseAdapter.notifyItemRangeRemoved(0, oldSize);
                            }
                            firstPageLoaded = true;
                        }
                        int s = items.size();
                        items.addAll(newList);
                        if (!newList.isEmpty()) {
                            showcaseAdapter.notifyItemRangeInserted(s, newList.size());
}
                        // The feed ad loader gets s, the position in items where this page starts,
                        // together with a ShowcaseRefreshCallback.
                        feedList.loadFeedAd(21, requireActivity(), new ShowcaseRefreshCallback(ShowcaseFragment.this), s);

                        // A short page, such as 7 items with pageSize 10, sets NotLoading(true) to
                        // mark the end of pagination; a full page of 10 leaves further loading
                        // open.
                        if (resp.getData().getList().size() < pageSize) {
                            adapterHelper.setTrailingLoadState(new LoadState.NotLoading(true));
                        } else {
                            adapterHelper.setTrailingLoadState(new LoadState.NotLoading(false));
                        }
                        // The page advances only after a successful response that carries data.
                        pagination.nextPage();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A parse failure is logged and leaves components as the empty list from its initializer.
        Bundle args = getArguments();
        if (args != null) {
            String componentsJson = args.getString("components");
            //打印测试 componentsJson
            Log.e("Sticker_Tag接收参数", componentsJson);

            if (componentsJson != null) {
                try {
                    components = new Gson().fromJson(componentsJson, new TypeToken<List<HomeComponentBean>>() {}.getType());
//打印测试 components
                    Log.e("Sticker_Tag反序列化", new Gson().toJson(components));
                    } catch (Exception e) {
                    Log.e("Sticker_Tag", "Failed to restore components", e);
                }
            }
        }

        // Gson returns null for a JSON null literal, so the list is reset to empty and later
        // iteration does not fail.
        if (components == null) {
            components = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View

    onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentIndexShowcaseBinding.inflate(inflater, container, false);

        // The helper wraps showcaseAdapter with ShowcaseTrailingListener as the trailing
        // load-state handler, and its combined adapter is what the RecyclerView shows.
        adapterHelper = new QuickAdapterHelper.Builder(showcaseAdapter).setTrailingLoadStateAdapter(new ShowcaseTrailingListener(this)).build();

        binding.rvList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        //将 QuickAdapterHelper 的适配器绑定到 RecyclerView，用于处理主列表数据。
        binding.rvList.setAdapter(adapterHelper.getAdapter());
        //设置加载状态视图
        showcaseAdapter.setStateViewLayout(requireActivity(), AppResources.layout.loading_view);


        // Components are handled in list order, and each id picks a bean class and a consumer
        // mode. Unknown ids and components without properties are skipped, and a failure in one
        // component is logged without stopping the rest.
        if (components != null && !components.isEmpty()) {

// 遍历组件
            for (HomeComponentBean component : components) {
                String id = component.getId();//获得组件id

                try {
                    Map<String, Object> properties = component.getProperty();
                    if (properties == null) continue;

// 根据组件id将实体转换为对应数据
                    switch (id) {
                        case "RecommHandBar":
                            parseComponent(properties, CuratedRecommendationBean.class,
                                    new ShowcaseComponentConsumer(this, 0));
                            break;
                        case "RecommAutoBar":
                            parseComponent(properties, AutomaticRecommendationBean.class,
                                    new ShowcaseComponentConsumer(this, 6));
                            break;
                        case "AdBar":
                            parseComponent(properties, AdBarBean.class,
                                    new ShowcaseComponentConsumer(this, 5));
                            break;
                        case "TitleBar":
                            parseComponent(properties, TitleBarBean.class,
                                    new ShowcaseComponentConsumer(this, 4));
                            break;
                        case "MenuGrid":
                            parseComponent(properties, MenuGridBean.class,
                                    new ShowcaseComponentConsumer(this, 3));
                            break;
                        case "MenuScroll":
                            parseComponent(properties, MenuScrollBean.class,
                                    new ShowcaseComponentConsumer(this, 2));
                            break;
                        case "MenuSwiper":
                            parseComponent(properties, MenuSwiperBean.class,
                                    new ShowcaseComponentConsumer(this, 1));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "Failed to process component with id: " + id, e);
                }
            }
            // The full-screen ad is requested only when at least one component was present.
            fullScreenAd.loadAdvertising(41,getActivity(),null);

        }
        return binding.getRoot();

    }

    @Override
    public
    void onDestroyView() {
        // binding is cleared so that late network callbacks return early. After that, advertising
        // entries in items are destroyed, then the top ad adapter and the feed list are released.
        super.onDestroyView();
        binding = null;
        Log.d("Sticker_Tag", "CategoryFragment GroMoreFeedList onDestroy");
        if (items != null) {
            for (Object item : items) {
                if (((ShowcaseListItem) item).isAdvertising()) {
                    Log.d("Sticker_Tag", "ShowcaseFragment GroMoreFeedList onDestroy advertisingItem destroy");
                    ((ShowcaseListItem) item).getAdvertisingItem().destroy();
                }
            }
        }
        if (topAdAdapter != null) {
            topAdAdapter.onDestroy();
        }
        if (feedList != null) {
            feedList.onDestroy();
        }
    }
}
