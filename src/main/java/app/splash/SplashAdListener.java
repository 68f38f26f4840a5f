package app.splash;

import android.app.Activity;
import android.view.ViewGroup;

import cn.com.garrivia.advertising.ylh.YLHSplashAd;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Splash ad events: a loaded ad is shown in the container; no ad, or the ad's end, clears the
 * container and hands over to the splash's completion.
 */
public final class SplashAdListener implements SplashADListener {
    public final YLHSplashAd ad;
    public final Activity activity;
    public final Runnable finishRun;
    public final ViewGroup container;

    public SplashAdListener(YLHSplashAd ad, Activity activity, Runnable finishRun, ViewGroup container) {
        this.ad = ad;
        this.activity = activity;
        this.finishRun = finishRun;
        this.container = container;
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        if (ad.splashAd != null && !activity.isFinishing()) {
            ad.splashAd.showAd(container);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        container.removeAllViews();
        ad.finishSplash(activity, finishRun);
    }

    @Override
    public void onADDismissed() {
        container.removeAllViews();
        ad.finishSplash(activity, finishRun);
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
    }
}
