package cn.com.garrivia.advertis;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 开屏广告：负责加载/展示开屏并管理销毁逻辑。
 */
public interface SplashAd {

    /**
     * 加载开屏广告
     * @param container 容器
     * @param runnable 开屏结束后的回调
     */
    void loadSplashAd(Activity activity, ViewGroup container, Runnable runnable);

    /**
     * 销毁广告
     */
    void onDestroy();
}
