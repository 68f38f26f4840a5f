package cn.com.garrivia.advertising;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 开屏广告加载与释放。
 */
public interface SplashAdController {

    /**
     * 加载并展示开屏广告。
     *
     * @param activity 宿主 Activity
     * @param container 广告容器
     * @param finishRun 广告结束后的跳转/继续逻辑；为 null 时默认 Activity.finish()
     */
    void loadSplashAd(Activity activity, ViewGroup container, Runnable finishRun);

    /** 释放广告资源。 */
    void onDestroy();
}
