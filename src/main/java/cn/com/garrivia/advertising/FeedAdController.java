package cn.com.garrivia.advertising;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 信息流广告（Feed）加载与释放。
 */
public interface FeedAdController {

    /**
     * 加载并展示信息流广告到指定容器。
     *
     * @param adId 广告位 ID
     * @param context 展示广告的上下文
     * @param container 广告挂载的容器
     */
    void loadFeedAd(int adId, Context context, ViewGroup container);

    /** 释放广告资源。 */
    void onDestroy();
}
