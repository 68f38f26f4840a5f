/*
 * Loads several YLH native express feed ads for a list page. After fetching the slot
 * configuration, it builds a NativeExpressAD whose FeedListListener receives this loader, the
 * caller's callback, the configuration and the insertion interval. It then requests the configured
 * number of ads, clamped to 1..3. feedAds holds the views that onDestroy destroys; it starts as an
 * empty list and is reset to one afterwards.
 */
package cn.com.garrivia.advertising.ylh;

import android.content.Context;
import android.util.Log;

import app.advertising.callback.FeedListListener;

import cn.com.garrivia.advertising.AdvertisingRepository;
import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YLHFeedList implements FeedAdListLoader {
    public NativeExpressAD nativeADManager;
    /**
     * Starts as the immutable empty list; onDestroy iterates over a copy of it and then resets it
     * to that empty list.
     */
    public List<NativeExpressADView> feedAds = Collections.emptyList();

    @Override
    public void loadFeedAd(int loadPid, Context contextPage, FeedAdCallback mCallback, int FEED_AD_INTERVAL) {
        AdvertisingRepository.fetchAdvertisingData(loadPid,
                ad -> showYLHFeedAd(ad, contextPage, mCallback, FEED_AD_INTERVAL));
    }

    public void showYLHFeedAd(AdvertisingBean data, Context context, FeedAdCallback mCallback, int FEED_AD_INTERVAL) {
        // Without a context or callback nothing is loaded and no error is reported.
        if (context == null || mCallback == null) {
            return;
        }
        YLHSdk.ensureInit(context);//初始化优量汇SDK
        String adCode = YLHUtil.getAdCode(data);
        nativeADManager = new NativeExpressAD(context, YLHUtil.getExpressFeedSize(), adCode, new FeedListListener(this, mCallback, data, FEED_AD_INTERVAL));
        nativeADManager.setAdParams(YLHUtil.getLoadAdParams("feed_list"));
        nativeADManager.setVideoOption(YLHUtil.getDefaultVideoOption());
        // The configured count passes through normalizeAdCount: 0 or less requests 1, 5 requests
        // 3, and 2 stays 2.
        nativeADManager.loadAD(YLHUtil.normalizeAdCount(data.getLoadAdCount()));
    }

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHFeedList onDestroy");
        // Iterates over a copy, so changes to feedAds during the destroy calls do not disturb the
        // loop.
        List<NativeExpressADView> views = new ArrayList<>(feedAds);
        for (NativeExpressADView view : views) {
            if (view != null) {
                view.destroy();
            }
        }
        feedAds = Collections.emptyList();
    }

    /**
     * Renders an AdError as errCode and errMsg text, or as the string null when there is no error.
     */
    public static String formatError(YLHFeedList list, AdError error) {
        if (error == null) {
            return "null";
        }
        return "errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg();
    }
}
