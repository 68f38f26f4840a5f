/*
 * Shows a banner inside a host ViewGroup. loadYLHBannerAd fetches AdvertisingData asynchronously,
 * then showYLHBannerAd destroys any previous banner, builds a UnifiedBannerView, wraps it in a new
 * FrameLayout sized from the dp arguments and starts the load. The three fields hold the live
 * banner, its wrapper and the host so that onDestroy can tear all of them down. Because
 * showYLHBannerAd calls onDestroy itself, repeated loads replace the banner instead of stacking
 * banners. SDK events go to the optional YLHAdCallback, which the BannerAd entry point passes as
 * null.
 */
package cn.com.garrivia.advertis.ylh;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.garrivia.advertis.AdvertisUtil;
import cn.com.garrivia.advertis.BannerAd;
import cn.com.garrivia.advertising.ylh.YLHSdk;
import cn.com.garrivia.bean.AdvertisingData;
import cn.com.garrivia.utils.UIUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class YLHBannerAd implements BannerAd {
    public UnifiedBannerView bannerView;
    public FrameLayout container;
    public ViewGroup parentGroup;

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHBannerAd onDestroy");
        // Can run repeatedly: each step checks for null and clears its reference, and the SDK view
        // is destroyed before its wrapper is detached.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        releaseViews();
    }

    /**
     * 释放广告容器与父布局引用，避免重复加载时出现残影或内存泄漏。
     */
    public final void releaseViews() {
        // The wrapper is emptied before it is removed from the host, and parentGroup is cleared
        // even when container was already null.
        if (container != null) {
            container.removeAllViews();
            if (parentGroup != null) {
                parentGroup.removeView(container);
            }
            container = null;
        }
        parentGroup = null;
    }

    @Override
    public void loadBannerAd(int ylhType, Activity activity, ViewGroup container, float widthDp, float heightDp){
        loadYLHBannerAd(ylhType, activity, container, widthDp, heightDp, null);
    }

    /**
     * 拉取广告配置后，在宿主容器中初始化广点通 Banner。
     */
    public void loadYLHBannerAd(int ylhType, Activity activity, ViewGroup parent, float widthDp, float heightDp, YLHAdCallback adCallback) {
        AdvertisUtil.INSTANCE.fetchAdvertisingData(ylhType, rs -> {
            showYLHBannerAd(rs, activity, parent, widthDp, heightDp, adCallback);
            return null;
        });
    }

    /**
     * 创建 UnifiedBannerView 并挂载到宿主容器，负责设置请求参数、刷新间隔与事件转发。
     */
    public void showYLHBannerAd(AdvertisingData data, Activity activity, ViewGroup parent, float widthDp, float heightDp, YLHAdCallback adCallback) {
        // Without an activity or a host there is nowhere to attach the banner, so the callback
        // gets onError(null) and no SDK object is created.
        if (activity == null || parent == null) {
            if (adCallback != null) {
                adCallback.onError(null);
            }
            return;
        }
        String adCode = YLHUtil.getAdCode(data);
        YLHSdk.ensureInit(activity);
        // Tears down the previous banner and wrapper before the new ones are assigned. Without
        // this, a second call would leave the old banner alive and its wrapper still in the host.
        onDestroy();

        UnifiedBannerView banner = new UnifiedBannerView(activity, adCode, new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                if (adCallback != null) {
                    adCallback.onLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adCallback != null) {
                    adCallback.onError(adError);
                }
            }

            @Override
            public void onADExposure() {
                if (adCallback != null) {
                    adCallback.onShow();
                }
            }

            @Override
            public void onADClosed() {
                if (adCallback != null) {
                    adCallback.onClose();
                }
            }

            @Override
            public void onADClicked() {
                if (adCallback != null) {
                    adCallback.onClick();
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        bannerView = banner;
        bannerView.setLoadAdParams(YLHUtil.getLoadAdParams("banner"));
        bannerView.setRefresh(30);

        container = new FrameLayout(activity);
        parentGroup = parent;
        // Removes everything in the host, including views not created here, so the host should
        // hold only the banner.
        parent.removeAllViews();
        // A non-positive width falls back to MATCH_PARENT and a non-positive height to
        // WRAP_CONTENT. For example, widthDp 0 and heightDp 60 give a full-width wrapper whose
        // height is dp2px(60).
        int targetWidth = widthDp > 0 ? UIUtils.dp2px(activity, widthDp) : FrameLayout.LayoutParams.MATCH_PARENT;
        int targetHeight = heightDp > 0 ? UIUtils.dp2px(activity, heightDp) : FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(targetWidth, targetHeight);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        parent.addView(container, containerParams);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The banner fills its wrapper, so the wrapper's size alone decides the banner's size, and
        // loadAD starts only after the view is attached.
        container.addView(bannerView, bannerParams);
        bannerView.loadAD();
    }
}
