package cn.com.garrivia.advertis;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 信息流广告：负责加载与销毁单条原生广告视图。
 */
public interface FeedAd {

    /**
     * 加载信息流广告并挂到容器中
     * @param context 上下文（Activity 或带主题的 Context）
     * @param container 挂载信息流视图的容器
     */
    void loadFeedAd(int ylhType, Context context, ViewGroup container);

    /**
     * 销毁广告资源
     */
    void onDestroy();
}
