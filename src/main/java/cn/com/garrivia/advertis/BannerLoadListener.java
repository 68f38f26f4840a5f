/*
 * Handles the banner load result: it stores the first returned ad on the banner. If a holder has
 * already recorded where to display the ad, it shows the ad there at once.
 */
package cn.com.garrivia.advertis;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Keeps the first loaded banner and shows it where the request asked; a failed load is only
 * logged.
 */
public final class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    public final GroMoreBanner banner;

    public BannerLoadListener(GroMoreBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("Sticker_Tag", "GroMoreBanner load fail, errCode: " + code + ", errMsg: " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list leaves any earlier banner ad in place.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        banner.bannerAd = ads.get(0);
        BannerViewHolder holder = banner.bannerHolder;
        // Without a holder the ad is kept on the banner but not shown here.
        if (holder != null) {
            banner.showBannerAd(holder.container, holder.activity);
        }
    }
}
