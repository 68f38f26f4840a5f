package cn.com.garrivia.advertising;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 横幅广告（Banner）加载与释放。
 */
public interface BannerAdController {

    /**
     * 加载并展示 Banner 广告到指定容器。
     *
     * @param adId 广告位 ID
     * @param activity 用于创建广告视图的 Activity
     * @param container 广告挂载的容器
     * @param adWidthDp 广告宽度（dp，&lt;=0 表示自适应）
     * @param adHeightDp 广告高度（dp，&lt;=0 表示自适应）
     */
    void loadBannerAd(int adId, Activity activity, ViewGroup container, float adWidthDp, float adHeightDp);

    /** 释放广告资源与容器引用。 */
    void onDestroy();
}
