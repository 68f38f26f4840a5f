/*
 * Waits on YLHSdk initialization for one splash request. It holds every argument the splash call
 * needs. Once notified, it resumes the splash flow on the activity's UI thread, either by fetching
 * the ad or by taking the init-failure path.
 */
package cn.com.garrivia.advertising.ylh;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.garrivia.bean.AdvertisingBean;

/**
 * 优量汇 SDK 初始化结果回调，结果在主线程继续开屏流程
 *
 */
public final class YlhSplashInitHandler implements YLHSdk.InitCallback {
    /**
     * These fields capture the request's state and are final, so the deferred callback replays
     * exactly the arguments of the original splash request.
     */
    public final YLHSplashAd splashAd;
    public final Activity activity;
    public final AdvertisingBean advertisingBean;
    public final ViewGroup container;
    public final Runnable finishAction;

    public YlhSplashInitHandler(YLHSplashAd splashAd,
                                Activity activity,
                                AdvertisingBean advertisingBean,
                                ViewGroup container,
                                Runnable finishAction) {
        this.splashAd = splashAd;
        this.activity = activity;
        this.advertisingBean = advertisingBean;
        this.container = container;
        this.finishAction = finishAction;
    }

    @Override
    public void onSuccess() {
        // Init callbacks run on whatever thread reported the SDK result, so the fetch is posted to
        // the UI thread because it works with the activity and the container view.
        activity.runOnUiThread(() -> splashAd.fetchAdOnly(activity, advertisingBean, container, finishAction));
    }

    @Override
    public void onFailed(Exception e) {
        Log.e("Sticker_Tag", "YLHSplashAd init sdk failed: " + (e != null ? e.getMessage() : "null"));
        // Logs "null" when no exception was given, then lets the splash ad run its failure path on
        // the UI thread with finishAction.
        activity.runOnUiThread(() -> splashAd.onInitFailed(activity, finishAction));
    }
}
