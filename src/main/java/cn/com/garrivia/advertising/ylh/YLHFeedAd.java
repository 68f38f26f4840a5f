/*
 * Loads a single YLH native express feed ad for one container. Loading fetches the slot
 * configuration, builds a NativeExpressAD whose FeedAdListener receives this object, the callback
 * and the container, and then requests one ad. onDestroy releases whatever view adView refers to.
 */
package cn.com.garrivia.advertising.ylh;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import app.advertising.callback.FeedAdListener;

import cn.com.garrivia.advertising.AdvertisingRepository;
import cn.com.garrivia.advertising.FeedAdController;
import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class YLHFeedAd implements FeedAdController {
    /**
     * Replaced on each show; the previous manager is not kept.
     */
    public NativeExpressAD nativeADManager;
    public NativeExpressADView adView;

    @Override
    public void loadFeedAd(int loadPid, Context context, ViewGroup container) {
        // Same as loadYLHFeedAd with no callback.
        loadYLHFeedAd(loadPid, context, container, null);
    }

    public void loadYLHFeedAd(int loadPid, Context context, ViewGroup container, YLHAdCallback callback) {
        AdvertisingRepository.fetchAdvertisingData(loadPid, ad -> showYLHFeedAd(ad, context, container, callback));
    }

    public void showYLHFeedAd(AdvertisingBean data, Context context, ViewGroup container, YLHAdCallback callback) {
        // A missing context or container reports onError with a null error and requests nothing.
        if (context == null || container == null) {
            if(null != callback){
                callback.onError(null);
            }
            return;
        }
        YLHSdk.ensureInit(context);
        String adCode = YLHUtil.getAdCode(data);
        // The container is handed to the listener rather than used here.
        nativeADManager = new NativeExpressAD(context, YLHUtil.getExpressFeedSize(), adCode, new FeedAdListener(this, callback, container));
        nativeADManager.setAdParams(YLHUtil.getLoadAdParams("feed"));
        nativeADManager.setVideoOption(YLHUtil.getDefaultVideoOption());
        // normalizeAdCount(1) returns 1, so exactly one ad is requested.
        nativeADManager.loadAD(YLHUtil.normalizeAdCount(1));
    }

    /**
     * Destroys the given view, and clears adView only when it is that same instance, so destroying
     * a different view leaves adView in place.
     */
    public final void destroyView(NativeExpressADView view) {
        if (view != null) {
            view.destroy();
        }
        if (adView == view) {
            adView = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHFeedAd onDestroy");
        // Copies adView into a list before destroying it, so destroyView clearing the field does
        // not disturb the loop; at most one view is handled.
        List<NativeExpressADView> views = new ArrayList<>();
        if (adView != null) {
            views.add(adView);
        }
        for (NativeExpressADView view : views) {
            destroyView(view);
        }
    }

    /**
     * Renders an AdError as errCode and errMsg text, or as the string null when there is no error.
     */
    public static String formatError(YLHFeedAd ad, AdError error) {
        if (error == null) {
            return "null";
        }
        return "errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg();
    }
}
