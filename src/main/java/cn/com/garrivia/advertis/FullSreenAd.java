package cn.com.garrivia.advertis;

import android.app.Activity;

/**
 * 全屏广告：统一激励与插屏的加载、展示与释放管理。
 */
public interface FullSreenAd {

    /**
     * 加载广告素材（图片/视频）等
     * @param activity 宿主页面
     * @param runnable 回调
     */
    void loadAdvertising(int ylhType, Activity activity, Runnable runnable);

    /**
     * 销毁广告
     */
    void onDestroy();
}
