package cn.com.garrivia.advertising;

import android.content.Context;

import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 信息流广告列表加载。
 *
 * <ul>
 *   <li>{@link #loadFeedAd(int, Context, FeedAdCallback, int)} 内部通过广告配置异步拉取，成功后回调 {@link FeedAdCallback#onAdRenderSuccess(int, NativeExpressADView, AdvertisingBean, int)}</li>
 *   <li>{@link #onDestroy()} 内部会逐个调用 {@code NativeExpressADView.destroy()} 释放 SDK 资源</li>
 * </ul>
 */
public interface FeedAdListLoader {

    /**
     * 加载信息流广告并准备渲染。
     * <p>
     * 该方法为异步方法，会先请求广告配置，拿到广告后回调给调用方。
     * @param adId             广告位 ID
     * @param contextPage      调用页面的上下文（用于广告组件初始化）
     * @param adListCallback   广告拉取成功后的回调
     * @param feedAdInterval   广告插入间隔
     */
    void loadFeedAd(int adId, Context contextPage, FeedAdCallback adListCallback, int feedAdInterval);

    /**
     * 释放当前已加载的广告资源。
     * <p>
     * 内部会对当前广告列表中的每个 {@code NativeExpressADView} 调用 {@code destroy()}。
     */
    void onDestroy();

    /** 广告渲染成功回调。 */
    interface FeedAdCallback {

        /**
         * 广告渲染成功后回调。
         *
         * @param position   广告插入位置
         * @param adView     已加载好的信息流广告 View
         * @param ad         后台广告配置
         * @param feedAdInterval 广告插入间隔
         */
        void onAdRenderSuccess(int position, NativeExpressADView adView, AdvertisingBean ad, int feedAdInterval);
    }
}
