/*
 * Loads and shows an express banner ad for an ad point. loadGroMoreBannerAd asks AdvertisUtil for
 * the ad point's data and hands a BannerFetchCallback this instance plus the layout arguments.
 * loadBannerAd builds the request from a code ID and sends results to a BannerLoadListener, and
 * showBannerAd puts the loaded bannerAd's view into a container. bannerAd is never assigned in
 * this class, so showBannerAd only does work once something else has set it, and onDestroy
 * releases it.
 */
package cn.com.garrivia.advertis;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivia.utils.UIUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class GroMoreBanner {
    public TTNativeExpressAd bannerAd;

    public BannerViewHolder bannerHolder;
    /**
     * Width and height are dp values that are converted to pixels for the accepted image size. Any
     * exception while building or sending the request is logged and the method returns early, so
     * bannerHolder is created only after a request was sent.
     */
    public final void loadBannerAd(String codeId,Activity context, ViewGroup container, float width, float height) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        try {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(UIUtils.dp2px(context, width), UIUtils.dp2px(context, height))
                    .build();
            //请求广告，对请求回调的广告作渲染处理
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
            mTTAdNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this));
        }catch (Exception e){
            Log.e("Sticker_Tag","GroMoreBanner loadBannerAd error = "+e.getMessage());
            return;
        }
        bannerHolder = new BannerViewHolder(this, context, container, 0);
    }

    public void loadGroMoreBannerAd(int adPointId,Activity context, ViewGroup container, float width, float height) {
        AdvertisUtil.INSTANCE.fetchAdvertisingData(adPointId,new BannerFetchCallback(this, context, container, width, height));
    }
    public final void showBannerAd(ViewGroup container, Activity context) {
        if (bannerAd != null) {
            //设置广告互动监听回调

            ExpressInteractionListener interactionListener = new ExpressInteractionListener();

            //设置广告dislike弹窗回调
            DislikeCallback dislikeCallback = new DislikeCallback(container);


            // Each call sets a fresh interaction listener and a fresh dislike callback, and the
            // dislike callback keeps the container passed here.
            bannerAd.setExpressInteractionListener(interactionListener);
            bannerAd.setDislikeCallback(context, dislikeCallback);
            bannerAd.uploadDislikeEvent("mediation_dislike_event");
            View adView = bannerAd.getExpressAdView();
            // Without an express view nothing is added, and the container keeps its old children.
            if (adView == null) {
                return;
            }

            if (container != null) {
                // Clearing first leaves the ad view as the container's only child, so repeated
                // calls don't stack views.
                container.removeAllViews();
                container.addView(adView);
            }

        } else {
            Log.d("Sticker_Tag", "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }
    public void onDestroy() {
        Log.d("Sticker_Tag", "GroMoreBanner onDestroy");
        // Nothing happens if no ad was ever set.
        if (bannerAd != null) {
            Log.d("Sticker_Tag", "GroMoreBanner onDestroy mBannerAd destroy");
            bannerAd.destroy();
        }

    }

}
