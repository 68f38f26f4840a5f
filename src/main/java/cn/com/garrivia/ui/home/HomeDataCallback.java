/*
 * Receives the home-page layout result from the API cache manager and routes each component to the
 * featured fragment. A search bar pushes its placeholder up to a parent listener, and a tag bar
 * fills the fragment's tag strip. Every other component is collected in order and handed to
 * fillShowcase in one batch. Errors end up only as a log line and a retry tip. Both callbacks
 * first check that the fragment is still added, because results can arrive after it has been
 * detached.
 */
package cn.com.garrivia.ui.home;

import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.HomeLayoutBean;
import cn.com.garrivia.bean.HomePageBean;
import cn.com.garrivia.bean.component.HomeComponentBean;
import cn.com.garrivia.bean.component.SearchBarBean;
import cn.com.garrivia.bean.component.TagBarBean;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.editimage.utils.TipsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HomeDataCallback implements ApiCacheManager.DataCallback, ApiCacheManager.ErrorCallback {

    /**
     * Supplies the gson instance and fill methods; results are dropped unless this fragment is
     * added.
     */
    final FeaturedFragment fragment;


    public HomeDataCallback(FeaturedFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onData(Object data, boolean cacheData) {
        CommonResult<HomePageBean> commonResult = (CommonResult<HomePageBean>) data;
        FeaturedFragment that = fragment;
        // Any missing level (wrapper, data or home) ends the callback without touching the
        // fragment.
        if (that.isAdded() && commonResult != null && commonResult.getData() != null && commonResult.getData().getHome() != null) {
            HomeLayoutBean data1 = commonResult.getData().getHome();
            if (data1 != null) {
                List<HomeComponentBean> list = data1.getComponents();
                // An empty component list skips fillShowcase entirely, but a list made only of
                // search and tag bars still calls it with an empty list.
                if (list != null && !list.isEmpty()) {
                    ArrayList<HomeComponentBean> homeComponentBeanList = new ArrayList<>();
                    for (HomeComponentBean componentData : list) {
                        String cid = componentData.getId();
                        // Components without an id cannot be routed, so they are logged and
                        // skipped rather than sent to the showcase.
                        if (cid == null) {
                            Log.d("Sticker_Tag", "HomeComponentData with null id: " + componentData);
                            continue;
                        }

                        Map<String, Object> property;
                        try {
                            property = componentData.getProperty();
                            if (property == null) continue;

                            switch (cid) {
                                case "SearchBar":
                                    // Round-trips the untyped property map through JSON so Gson
                                    // can bind it to the typed bean.
                                    SearchBarBean sBean = that.gson.fromJson(that.gson.toJson(property), SearchBarBean.class);
                                    if (sBean != null) {
                                        String placeholder = sBean.getPlaceholder();
                                        Fragment parent = that.getParentFragment();
                                        if (placeholder != null && parent instanceof FeaturedFragment.SearchHintListener) {
                                            ((FeaturedFragment.SearchHintListener) parent)
                                                    .onSearchHintChanged(placeholder);
                                        }
                                    }
                                    break;
                                case "TagsBar":
                                    TagBarBean tBean = that.gson.fromJson(that.gson.toJson(property), TagBarBean.class);
                                    that.fillTagBar(tBean);
                                    break;
                                default:
                                    // Unknown ids keep their order relative to the other showcase
                                    // components.
                                    homeComponentBeanList.add(componentData);
                            }

                        } catch (Exception e) {
                            // Catching per component means one malformed entry is logged and
                            // skipped while the rest still render.
                            Log.e("Sticker_Tag", "Failed to process component with id: " + cid, e);
                        }
                    }

                    that.fillShowcase(homeComponentBeanList);
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        Fragment that = fragment;
        Log.e("Sticker_Tag", "initComponent() onError:  " + e);
        // getContext() is null once the fragment is detached, so the tip is shown only while it is
        // added.
        if (that.isAdded()) {
            TipsUtil.show(that.getContext(), AppResources.string.network_error_refresh_retry);
        }
    }
}
