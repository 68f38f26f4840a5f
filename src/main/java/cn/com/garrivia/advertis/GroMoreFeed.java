/*
 * Requests one native feed ad sized to the screen width. loadGroMoreFeedAd fetches the ad point's
 * data through AdvertisUtil with a FeedFetchCallback. showGroMoreFeedAd makes sure the SDK is
 * started, then calls loadFeedAd2 with the data's code as text, and its FeedLoadListener receives
 * the result along with this instance and the container. In this class, feedAd is read only by
 * onDestroy.
 */
package cn.com.garrivia.advertis;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.garrivia.bean.AdvertisingData;
import cn.com.garrivia.utils.UIUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class GroMoreFeed {

    public TTFeedAd feedAd;

    /**
     * 按广告点位ID获取广告数据并加载信息流广告
     *
     * @param adPointId 广告点位ID
     * @param context   上下文
     * @param container 广告视图容器
     */
    public void loadGroMoreFeedAd(int adPointId, Context context, ViewGroup container) {
        AdvertisUtil.INSTANCE.fetchAdvertisingData(adPointId,new FeedFetchCallback(1, this, context, container));
    }

    /**
     * 拉取feed广告。
     */
    public final void loadFeedAd2(String codeId, Context context, ViewGroup container) {
        // Only the width comes from the screen, in pixels. The height is passed as 0, and one ad
        // is requested.
        int width = UIUtils.getScreenWidthInPx(context);

        //创建feed广告请求类型参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, 0)
                .setAdCount(1)
                .build();

        //请求feed广告
        TTAdNative mTTAdNative= TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadFeedAd(adSlot, new FeedLoadListener(this, context, container));
    }

    public void onDestroy() {
        Log.d("Sticker_Tag", "GroMoreFeed onDestroy");
        if (feedAd != null) {
            Log.d("Sticker_Tag", "GroMoreFeed onDestroy mTTFeedAd destroy");
            feedAd.destroy();
        }

    }

    public void showGroMoreFeedAd(AdvertisingData advertisingData, Context context, ViewGroup container) {
        if (TTAdSdk.isSdkReady()) {//TTAdSDK已经初始化成功
            // String concatenation turns the code into the text used as the code ID.
            loadFeedAd2(advertisingData.getCode() + "", context, container);

            return;
        }
        // init returns at once when sInit is already set, and the load below runs either way.
        Log.d("Sticker_Tag", "GroMoreFeed TTAdSdk is not  ready，"+" now start init");
        //TTAdSDK还未初始化成功
        TTAdManagerHolder.init(context);
        loadFeedAd2(advertisingData.getCode() + "", context, container);
    }


}
