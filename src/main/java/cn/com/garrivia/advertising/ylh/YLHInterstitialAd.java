/*
 * Loads a YLH unified interstitial, either as a regular popup or as a full-screen variant, and
 * passes its ad events to a FullScreenAdListener that also holds the finish action. Each load
 * replaces the previous ad object and resets loaded, which is kept on this object together with
 * fullScreen.
 */
package cn.com.garrivia.advertising.ylh;

import strings.InterstitialVideoListener;

import android.app.Activity;
import android.util.Log;

import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;

import render.FullScreenAdListener;

public class YLHInterstitialAd {
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Cleared at the start of every load.
     */
    public boolean loaded;
    /**
     * Decides both the placement tag and which SDK load call is made.
     */
    public boolean fullScreen;

    //插屏广告
    public void showYLHInterstitialAd(AdvertisingBean data, Activity activity, Runnable onAdFinished) {
        loadInterstitial(data, activity, false, onAdFinished);
    }

    //全屏插屏广告
    public void showYLHInterstitialFullAd(AdvertisingBean data, Activity activity, Runnable onAdFinished) {
        loadInterstitial(data, activity, true, onAdFinished);
    }

    public final void loadInterstitial(AdvertisingBean data, Activity activity, boolean fullScreen, Runnable onAdFinished) {
        // Without an activity the ad is skipped and the finish action runs at once, so the
        // caller's flow continues.
        if (activity == null) {
            if (onAdFinished != null) {
                onAdFinished.run();
            }
            return;
        }
        YLHSdk.ensureInit(activity);
        String adCode = YLHUtil.getAdCode(data);
        // Stored before the placement tag is chosen from it and before the load call branches on
        // it.
        this.fullScreen = fullScreen;
        loaded = false;
        interstitialAd = new UnifiedInterstitialAD(activity, adCode, new FullScreenAdListener(this, activity, onAdFinished, 5, false));
        interstitialAd.setLoadAdParams(YLHUtil.getLoadAdParams(this.fullScreen ? "interstitial_full" : "interstitial"));
        interstitialAd.setVideoOption(YLHUtil.getDefaultVideoOption());
        // A separate media listener is attached for video events, in addition to the ad listener.
        interstitialAd.setMediaListener(new InterstitialVideoListener(29, this));
        // Full-screen mode calls loadFullScreenAD, and the regular mode calls loadAD.
        if (this.fullScreen) {
            interstitialAd.loadFullScreenAD();
        } else {
            interstitialAd.loadAD();
        }
    }

    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHInterstitialAd onDestroy");
        // Destroys and drops the ad; repeated calls do nothing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Renders an AdError as errCode and errMsg text, or as the string null when there is no error.
     */
    public static String formatError(YLHInterstitialAd ad, AdError error) {
        if (error == null) {
            return "null";
        }
        return "errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg();
    }
}
