/*
 * Shows the splash ad for a fixed slot and ends the splash at most once per load. Loading fetches
 * the configuration, then waits for the SDK through ensureInit with a YlhSplashInitHandler that
 * holds the activity, data, container and finish action. finishSplash runs the finish action, or
 * finishes the activity when there is none. The finished flag guards it, and onDestroy also sets
 * that flag to stop a late finish.
 */
package cn.com.garrivia.advertising.ylh;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import app.advertising.callback.MultiJobRunnable;

import cn.com.garrivia.advertising.AdvertisingRepository;
import cn.com.garrivia.advertising.SplashAdController;
import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.splash.SplashAD;

/**
 * 开屏广告
 */
public class YLHSplashAd implements SplashAdController {
    public SplashAD splashAd;
    /**
     * Reset on each load; set by finishSplash or onDestroy, after which finishSplash does nothing.
     */
    public boolean finished;

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, Runnable finishRun) {
        finished = false;
        AdvertisingRepository.fetchAdvertisingData(10, ad -> showYLHSplashAd(ad, activity, container, finishRun));
    }

    public void showYLHSplashAd(AdvertisingBean data, Activity activity, ViewGroup container, Runnable finishRun) {
        // A missing activity or container ends the splash at once.
        if (activity == null || container == null) {
            finishSplash(activity, finishRun);
            return;
        }
        // The handler is queued in YLHSdk while setup is in progress, or called at once if the SDK
        // is already initialized.
        YLHSdk.ensureInit(activity, new YlhSplashInitHandler(this, activity, data, container, finishRun));
    }

    /** Requests the splash ad once the SDK is ready; the listener shows it or finishes the splash. */
    public void fetchAdOnly(Activity activity, AdvertisingBean data, ViewGroup container, Runnable finishRun) {
        // Runs the request step directly, without going through ensureInit.
        new MultiJobRunnable(new YlhSplashInitHandler(this, activity, data, container, finishRun),
                activity, data, container, finishRun, 0).run();
    }

    /** Without the SDK there is no ad: the splash finishes. */
    public void onInitFailed(Activity activity, Runnable finishRun) {
        finishSplash(activity, finishRun);
    }

    public final void finishSplash(Activity activity, Runnable finishRun) {
        // Only the first call after a load runs the finish action.
        if (finished) {
            return;
        }
        finished = true;
        if (finishRun != null) {
            finishRun.run();
        }
        // With no finish action, the activity itself is closed.
        if (finishRun == null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHSplashAd onDestroy");
        // Setting finished here stops any later finishSplash from running the finish action.
        finished = true;
        splashAd = null;
    }
}
