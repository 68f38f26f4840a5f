/*
 * Loads an interstitial and shows it as soon as the SDK reports it received, as either a normal or
 * a full-screen interstitial depending on the entry method. loadInterstitial stores the mode in
 * fullScreen, resets loaded, and creates a UnifiedInterstitialAD whose listener shows the ad on
 * receive and runs the Runnable on no ad or on close. It then starts the load call matching the
 * mode. onDestroy destroys and drops the current SDK object.
 */
package cn.com.garrivia.advertis.ylh;

import android.app.Activity;
import android.util.Log;

import cn.com.garrivia.advertising.ylh.YLHSdk;
import cn.com.garrivia.bean.AdvertisingData;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class YLHInterstitialAd {
    public UnifiedInterstitialAD interstitialAD;
    public boolean fullScreen;
    public boolean loaded;

    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHInterstitialAd onDestroy");
        if (interstitialAD != null) {
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }

    public void showYLHInterstitialAd(AdvertisingData rs, Activity activity, Runnable adCallback) {
        loadInterstitial(rs, activity, false, adCallback);
    }

    /**
     * 全屏插屏广告，统一回调与 SDK 初始化流程。
     */
    public void showYLHInterstitialFullAd(AdvertisingData rs, Activity activity, Runnable adCallback) {
        loadInterstitial(rs, activity, true, adCallback);
    }

    /**
     * Joins the AdError's code and message into one string; a null error yields the text "null".
     */
    public static String describeError(YLHInterstitialAd ad, AdError error) {
        if (error == null) return "null";
        return "errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg();
    }

    public final void loadInterstitial(AdvertisingData rs, Activity activity, boolean isFullScreen, Runnable adCallback) {
        // Without an activity the ad cannot be shown, so the Runnable runs at once and the
        // caller's flow continues.
        if (activity == null) {
            if (adCallback != null) {
                adCallback.run();
            }
            return;
        }
        String adCode = YLHUtil.getAdCode(rs);
        YLHSdk.ensureInit(activity);
        // The listener, the placement tag and the load call all read fullScreen, so it must be set
        // before the SDK object is built.
        fullScreen = isFullScreen;
        loaded = false;
        interstitialAD = new UnifiedInterstitialAD(activity, adCode, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                loaded = true;
                // interstitialAD is null after onDestroy, so a receive that arrives later sets
                // loaded but shows nothing.
                if (interstitialAD == null) {
                    return;
                }
                // The show call matches the load call made at the end of loadInterstitial:
                // showFullScreenAD after loadFullScreenAD, and show after loadAD.
                if (fullScreen) {
                    interstitialAD.showFullScreenAD(activity);
                } else {
                    interstitialAD.show(activity);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // No ad runs the same Runnable as a close, so the caller continues in both cases
                // without telling them apart.
                loaded = false;
                if (adCallback != null) {
                    adCallback.run();
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // loaded returns to false once the ad has been exposed.
                loaded = false;
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (adCallback != null) {
                    adCallback.run();
                }
            }
        });
        // The placement tag "interstitial_full" or "interstitial" is sent in the request's dev
        // extra through getLoadAdParams.
        interstitialAD.setLoadAdParams(YLHUtil.getLoadAdParams(fullScreen ? "interstitial_full" : "interstitial"));
        interstitialAD.setVideoOption(YLHUtil.getDefaultVideoOption());
        interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        // The load call must match fullScreen, because onADReceive picks the show method from the
        // same flag.
        if (fullScreen) {
            interstitialAD.loadFullScreenAD();
        } else {
            interstitialAD.loadAD();
        }
    }
}
