/*
 * Shows a splash ad in a container and runs its completion step at most once. loadSplashAd resets
 * finished and fetches AdvertisingData with the fixed type 10. showYLHSplashAd then waits for SDK
 * init before building a SplashAD that fetches and shows in the container. Dismissal, no ad, init
 * failure and missing arguments all end in finishSplash. finishSplash is guarded by finished, so
 * repeated endings do nothing, and because onDestroy also sets finished, an ending after destroy
 * is ignored.
 */
package cn.com.garrivia.advertis.ylh;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.garrivia.advertis.AdvertisUtil;
import cn.com.garrivia.advertis.SplashAd;
import cn.com.garrivia.advertising.ylh.YLHSdk;
import cn.com.garrivia.bean.AdvertisingData;
import cn.com.garrivia.utils.ActivityUtil;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class YLHSplashAd implements SplashAd {
    public boolean finished;
    public SplashAD splashAd;

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHSplashAd onDestroy");
        finished = true;
        splashAd = null;
    }

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, Runnable adCallback){
        // Reset before the fetch so a reused instance can finish again after an earlier run or
        // after onDestroy.
        finished = false;
        AdvertisUtil.INSTANCE.fetchAdvertisingData(10, rs -> {
            showYLHSplashAd(rs, activity, container, adCallback);
            return null;
        });
    }

    /**
     * 根据广告返回的数据构建 SplashAD，并处理生命周期（展示、点击、关闭）。
     */
    public void showYLHSplashAd(AdvertisingData rs, Activity activity, ViewGroup container, Runnable adCallback) {
        // A missing activity or container ends the splash at once, so the flow does not wait for
        // an ad that cannot be shown.
        if (activity == null || container == null) {
            finishSplash(activity, adCallback);
            return;
        }
        String adCode = YLHUtil.getAdCode(rs);
        YLHSdk.ensureInit(activity, new YLHSdk.InitCallback() {
            @Override
            public void onSuccess() {
            ViewGroup targetContainer = container;
            splashAd = new SplashAD(activity, adCode, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    // The container is cleared before the flow continues, both on dismissal and
                    // when there is no ad.
                    targetContainer.removeAllViews();
                    finishSplash(activity, adCallback);
                }

                @Override
                public void onNoAD(AdError adError) {
                    targetContainer.removeAllViews();
                    finishSplash(activity, adCallback);
                }

                @Override
                public void onADPresent() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADTick(long l) {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADLoaded(long l) {

                }
            });
            // The SplashAD is created and attached only inside onSuccess, so nothing is added to
            // the container when init fails.
            splashAd.fetchAndShowIn(container);
            }

            // A failed SDK start ends the splash like a missing ad.
            @Override
            public void onFailed(Exception error) {
                finishSplash(activity, adCallback);
            }
        });
    }

    /**
     * 统一处理广点通开屏完成后的回调与页面收尾，只执行一次。
     */
    public final void finishSplash(Activity activity, Runnable adCallback) {
        // Later calls are no-ops. With a callback, the callback runs and the activity stays open;
        // without one, the activity is finished through ActivityUtil.
        if (finished) return;
        finished = true;
        if(adCallback != null){
            adCallback.run();
        }
        if(adCallback == null){
            ActivityUtil.INSTANCE.finish(activity);
        }
    }
}
