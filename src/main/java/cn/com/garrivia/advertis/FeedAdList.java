package cn.com.garrivia.advertis;

import android.content.Context;

import cn.com.garrivia.bean.AdvertisingData;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 信息流广告列表适配：用于将广告回调注入上层列表。
 */
public interface FeedAdList {

    /**
     * 加载信息流广告并通过回调交给上层
     * @param context 上下文（Activity 或带主题的 Context）
     * @param feedAdCallback 回调
     * @param adv_position 广告位置
     */
    void loadFeedAd(int ylhType,Context context, FeedAdCallback feedAdCallback, int adv_position);

    /**
     * 销毁广告资源
     */
    void onDestroy();

    /**
     * Called once for each ad view in a loaded batch, with the same adv_position for every view in
     * that batch.
     */
    interface FeedAdCallback {
        void onAdRenderSuccess(int ylhType,NativeExpressADView ad, AdvertisingData advertisingData, int adv_position);
    }
}
