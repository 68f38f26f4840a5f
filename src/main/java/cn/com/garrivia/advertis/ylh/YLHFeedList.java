/*
 * Loads a batch of native express feed ads for a list and hands each one to a FeedAdCallback with
 * its AdvertisingData and list position. loadFeedAd fetches the data, then showYLHFeedAd requests
 * the configured count, clamped to 1 to 3. The listener renders and delivers every returned view
 * in order. adViews holds the last delivered batch so onDestroy can destroy it. A request that
 * fails or returns nothing leaves adViews unchanged and makes no callback.
 */
package cn.com.garrivia.advertis.ylh;

import android.content.Context;
import android.util.Log;

import cn.com.garrivia.advertis.AdvertisUtil;
import cn.com.garrivia.advertis.FeedAdList;
import cn.com.garrivia.advertising.ylh.YLHSdk;
import cn.com.garrivia.bean.AdvertisingData;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YLHFeedList implements FeedAdList {
    public NativeExpressAD nativeExpressAd;
    /**
     * Starts as an immutable empty list and is replaced as a whole by the SDK's list on load,
     * never added to.
     */
    public List<NativeExpressADView> adViews = Collections.emptyList();

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag", "YLHFeedList onDestroy");
        // Destroys over a copy, then assigns a new empty list instead of clearing. adViews may be
        // the immutable empty list, whose clear() throws UnsupportedOperationException.
        for (NativeExpressADView view : new ArrayList<>(adViews)) {
            if (view != null) {
                view.destroy();
            }
        }
        adViews = Collections.emptyList();
    }

    @Override
    public void loadFeedAd(int ylhType,Context context, FeedAdCallback feedAdCallback, int adv_position) {
        AdvertisUtil.INSTANCE.fetchAdvertisingData(ylhType, rs -> {
            showYLHFeedAd(rs, context, feedAdCallback, adv_position);
            return null;
        });
    }

    /**
     * 批量加载列表广告，并按顺序通过回调交给列表绑定。
     */
    public void showYLHFeedAd(AdvertisingData advertisingData, Context context, FeedAdCallback feedAdCallback, int adv_position) {
        // With no context or no callback there is no one to receive the ads, so nothing is
        // requested and nothing is reported.
        if (context == null || feedAdCallback == null) {
            return;
        }

        String adCode = YLHUtil.getAdCode(advertisingData);
        // The configured count is clamped: 0 or a negative count becomes 1, 2 stays 2, and 5
        // becomes 3.
        int requested = YLHUtil.normalizeAdCount(advertisingData.getLoadAdCount());
        YLHSdk.ensureInit(context);

        nativeExpressAd = new NativeExpressAD(context, YLHUtil.getExpressFeedSize(), adCode, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Failures do not reach the callback; only the loader reference is dropped.
                nativeExpressAd = null;
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                adViews = list;
                for (NativeExpressADView view : list) {
                    view.render();
                    // The first argument is the AdvertisingData id, passed in the callback's
                    // ylhType slot. Each view is delivered right after render() is called, without
                    // waiting for onRenderSuccess, which is empty here.
                    feedAdCallback.onAdRenderSuccess(advertisingData.getId(), view, advertisingData, adv_position);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }
        });

        nativeExpressAd.setAdParams(YLHUtil.getLoadAdParams("feed_list"));
        nativeExpressAd.setVideoOption(YLHUtil.getDefaultVideoOption());
        nativeExpressAd.loadAD(requested);
    }

    /**
     * Joins the AdError's code and message into one string; a null error yields the text "null".
     */
    public static String describeError(YLHFeedList list, AdError error) {
        if (error == null) return "null";
        return "errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg();
    }
}
