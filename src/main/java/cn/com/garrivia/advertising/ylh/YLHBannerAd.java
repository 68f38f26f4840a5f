/*
 * Shows a YLH unified banner inside a container supplied by the caller. Loading first fetches the
 * slot's ad configuration. The show step then tears down any previous banner, wraps a fresh banner
 * view in a FrameLayout host sized from the requested dp values and attaches that host to the
 * container. The banner view, host and container stay in fields so onDestroy can destroy the view
 * and detach the host later.
 */
package cn.com.garrivia.advertising.ylh;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import editor.MaskResultAndBannerListener;

import cn.com.garrivia.advertising.AdvertisingRepository;
import cn.com.garrivia.advertising.BannerAdController;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.qq.e.ads.banner2.UnifiedBannerView;

public class YLHBannerAd implements BannerAdController {
    /**
     * Current SDK banner; null before the first show and after onDestroy.
     */
    public UnifiedBannerView bannerView;
    /**
     * FrameLayout host created on each show to hold bannerView; it is not the container passed in
     * by the caller.
     */
    public FrameLayout container;
    /**
     * The caller's container that the host was added to, kept so clearBanner can detach the host.
     */
    public ViewGroup parent;

    @Override
    public void loadBannerAd(int loadPid, Activity activity, ViewGroup container, float adWidthDp, float adHeightDp) {
        // Same as loadYLHBannerAd but with no callback, so failures reach no listener.
        loadYLHBannerAd(loadPid, activity, container, adWidthDp, adHeightDp, null);
    }

    public void loadYLHBannerAd(int loadPid, Activity activity, ViewGroup container, float adWidthDp, float adHeightDp, YLHAdCallback callback) {
        AdvertisingRepository.fetchAdvertisingData(loadPid, data -> showYLHBannerAd(data, activity, container, adWidthDp, adHeightDp, callback));
    }

    public void showYLHBannerAd(AdvertisingBean data, Activity activity, ViewGroup container, float adWidthDp, float adHeightDp, YLHAdCallback callback) {
        // A missing activity or container reports onError with a null error and shows nothing.
        if (activity == null || container == null) {
            if(null != callback){
                callback.onError(null);
            }
            return;
        }
        YLHSdk.ensureInit(activity);
        String adCode = YLHUtil.getAdCode(data);
        // Destroys any earlier banner and detaches its host before the fields are overwritten, so
        // repeated loads do not stack views.
        onDestroy();

        bannerView = new UnifiedBannerView(activity, adCode, new MaskResultAndBannerListener(15, this, callback));
        bannerView.setLoadAdParams(YLHUtil.getLoadAdParams("banner"));
        // 开启 banner 广告的轮播
        bannerView.setRefresh(30);

        this.container = new FrameLayout(activity);
        this.parent = container;
        // Removes every child of the caller's container, not only an earlier host.
        container.removeAllViews();

        FrameLayout hostContainer = this.container;
        // Non-positive sizes fall back to MATCH_PARENT width and WRAP_CONTENT height; for example
        // 320 by 0 dp gives dp2px(320) wide and wrap-content tall.
        int widthPx = adWidthDp > 0 ? DisplayUtil.dp2px(adWidthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = adHeightDp > 0 ? DisplayUtil.dp2px(adHeightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams lpHost = new FrameLayout.LayoutParams(widthPx, heightPx);
        ((FrameLayout.LayoutParams) lpHost).gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(hostContainer, lpHost);

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The banner fills the host, so the host's layout params decide the visible size.
        this.container.addView(bannerView, lp);
        bannerView.loadAD();
    }

    /**
     * Empties the host, detaches it from the parent, then drops both references; with no host only
     * parent is cleared.
     */
    public final void clearBanner() {
        if (container != null) {
            container.removeAllViews();
            if (parent != null) {
                parent.removeView(container);
            }
            container = null;
        }
        parent = null;
    }

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHBannerAd onDestroy");
        // The banner view is destroyed before the host is removed, and clearBanner runs in either
        // case.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        clearBanner();
    }
}
