package cn.com.garrivia.advertis;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Banner 广告：封装加载、销毁与释放底层广告资源。
 */
public interface BannerAd {

    /**
     * 加载广告横幅
     * @param container 容器
     * @param widthDp 期望宽度（dp）
     * @param heightDp 期望高度（dp）
     */
    void loadBannerAd(int ylhType, Activity activity, ViewGroup container, float widthDp, float heightDp);

    /**
     * 销毁广告
     */
    void onDestroy();
}
