/*
 * One listener serves both ad types, and the kind decides which callbacks fire and what the ad
 * object is cast to. Callbacks set the ad object's loaded, loading and rewarded flags. Every
 * ending event goes through finish, which uses the finished flag to run onAdFinished at most once.
 */
package render;

import android.app.Activity;

import cn.com.garrivia.advertising.ylh.YLHInterstitialAd;
import cn.com.garrivia.advertising.ylh.YLHRewardAd;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Listener of a full-screen ad: kind 5 an interstitial ({@link YLHInterstitialAd}), kind 6 a
 * reward video ({@link YLHRewardAd}). The ad is shown once loaded; onAdFinished runs once, when
 * there is no ad, on an error or when the ad closes.
 */
public final class FullScreenAdListener implements UnifiedInterstitialADListener, RewardVideoADListener {
    public final Object ad;
    public final Activity activity;
    public final Runnable onAdFinished;
    public final int kind;
    /**
     * Starts from the constructor argument; passing true means onAdFinished will never run.
     */
    public boolean finished;

    public FullScreenAdListener(Object ad, Activity activity, Runnable onAdFinished, int kind, boolean finished) {
        this.ad = ad;
        this.activity = activity;
        this.onAdFinished = onAdFinished;
        this.kind = kind;
        this.finished = finished;
    }

    private void finish() {
        // An error followed by a close, for example, still runs onAdFinished only once.
        if (finished) return;
        finished = true;
        // A null onAdFinished is allowed, and the flag is set all the same.
        if (onAdFinished != null) onAdFinished.run();
    }

    @Override
    public void onVideoCached() {
    }

    // interstitial (kind 5)

    @Override
    public void onADReceive() {
        YLHInterstitialAd interstitial = (YLHInterstitialAd) ad;
        // loaded is set before the destroyed check, so it reads true even when nothing is shown.
        // onADExposure and onNoAD set it back to false.
        interstitial.loaded = true;
        // Destroyed before the SDK answered: nothing is shown.
        if (interstitial.interstitialAd == null) return;
        // The ad object's fullScreen flag picks showFullScreenAD over the regular show.
        if (interstitial.fullScreen) {
            interstitial.interstitialAd.showFullScreenAD(activity);
        } else {
            interstitial.interstitialAd.show(activity);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        ((YLHInterstitialAd) ad).loaded = false;
        finish();
    }

    @Override
    public void onADExposure() {
        ((YLHInterstitialAd) ad).loaded = false;
    }

    @Override
    public void onADClosed() {
        finish();
    }

    // reward video (kind 6)

    @Override
    public void onADLoad() {
        YLHRewardAd reward = (YLHRewardAd) ad;
        // loading is cleared whether or not the video is still there to show.
        reward.loading = false;
        if (reward.rewardVideoAD != null) reward.rewardVideoAD.showAD(activity);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        ((YLHRewardAd) ad).rewarded = true;
    }

    @Override
    public void onADClose() {
        finish();
    }

    @Override
    public void onError(AdError error) {
        finish();
    }
}
