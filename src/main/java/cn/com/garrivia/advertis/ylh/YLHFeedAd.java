/*
 * Loads one native express feed ad into a container. loadYLHFeedAd fetches AdvertisingData, then
 * showYLHFeedAd creates a NativeExpressAD that requests a single ad. The listener keeps the
 * current view in adView: each successful load destroys and replaces the previous view, and a
 * close or a render failure destroys it. destroyAdView both destroys a view and clears adView when
 * it is the current one, which onDestroy and the listener rely on. Results go to the optional
 * YLHAdCallback, which the FeedAd entry point passes as null.
 */
package cn.com.garrivia.advertis.ylh;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.garrivia.advertis.AdvertisUtil;
import cn.com.garrivia.advertis.FeedAd;
import cn.com.garrivia.advertising.ylh.YLHSdk;
import cn.com.garrivia.bean.AdvertisingData;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class YLHFeedAd implements FeedAd {
    public NativeExpressAD nativeExpressAd;
    public NativeExpressADView adView;

    @Override
    public void onDestroy() {
        Log.d("Sticker_Tag",  "YLHFeedAd onDestroy");
        // The list holds at most the current view; destroyAdView clears adView while destroying
        // it.
        List<NativeExpressADView> toDestroy = new ArrayList<>();
        if (adView != null) {
            toDestroy.add(adView);
        }
        for (NativeExpressADView view : toDestroy) {
            destroyAdView(view);
        }
    }

    @Override
    public void loadFeedAd(int ylhType, Context context, ViewGroup container){
        loadYLHFeedAd(ylhType, context, container, null);
    }

    /**
     * 加载并展示广点通单条信息流广告。
     */
    public void loadYLHFeedAd(int ylhType, Context context, ViewGroup container, YLHAdCallback adCallback) {
        AdvertisUtil.INSTANCE.fetchAdvertisingData(ylhType, rs -> {
            showYLHFeedAd(rs, context, container, adCallback);
            return null;
        });
    }

    /**
     * NativeExpressAD 回调流程：处理广告返回、渲染、关闭等事件，并在失败时通知外部。
     */
    public void showYLHFeedAd(AdvertisingData rs, Context context, ViewGroup container, YLHAdCallback adCallback) {
        // A missing context or container is reported as onError(null) before any SDK work is done.
        if (context == null || container == null) {
            if (adCallback != null) {
                adCallback.onError(null);
            }
            return;
        }
        // normalizeAdCount leaves 1 as 1, so exactly one ad is requested.
        int adCount = 1;
        String adCode = YLHUtil.getAdCode(rs);
        YLHSdk.ensureInit(context);
        nativeExpressAd = new NativeExpressAD(context, YLHUtil.getExpressFeedSize(), adCode, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Dropping the loader on failure leaves no NativeExpressAD referenced after an
                // unsuccessful request.
                nativeExpressAd = null;
                if (adCallback != null) {
                    adCallback.onError(adError);
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty result is reported like a failure, with a null error, and the loader is
                // dropped.
                if (list == null || list.isEmpty()) {
                    nativeExpressAd = null;
                    if (adCallback != null) {
                        adCallback.onError(null);
                    }
                    return;
                }
                // Only the first view is used, matching the single-ad request.
                NativeExpressADView view = list.get(0);
                // The previous view is removed from container and destroyed before it is replaced.
                if (adView != null) {
                    container.removeView(adView);
                    adView.destroy();
                }
                adView = view;
                // render() is called before the view is added, and the result arrives later
                // through onRenderSuccess or onRenderFail below.
                view.render();
                // addView appends without clearing the container; the previous view was removed above.
                container.addView(view);
                if (adCallback != null) {
                    adCallback.onLoaded();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Destroys the current adView rather than the view passed in; destroyAdView then
                // clears adView before the failure is reported.
                List<NativeExpressADView> toDestroy = new ArrayList<>();
                if (adView != null) {
                    toDestroy.add(adView);
                }
                for (NativeExpressADView view : toDestroy) {
                    destroyAdView(view);
                }
                if (adCallback != null) {
                    adCallback.onError(null);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // The callback's onShow fires on render success; the exposure hook here is empty.
                if (adCallback != null) {
                    adCallback.onShow();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // The closed view is removed and destroyed, and if it is the current adView,
                // destroyAdView also clears the field.
                container.removeView(nativeExpressADView);
                destroyAdView(nativeExpressADView);
                if (adCallback != null) {
                    adCallback.onClose();
                }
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
        nativeExpressAd.setAdParams(YLHUtil.getLoadAdParams("feed"));
        nativeExpressAd.setVideoOption(YLHUtil.getDefaultVideoOption());
        nativeExpressAd.loadAD(YLHUtil.normalizeAdCount(adCount));
    }

    /**
     * A null view is skipped, but adView is still compared. adView is cleared only when it is the
     * same instance as view, so destroying an older view leaves the current one in place.
     */
    public final void destroyAdView(NativeExpressADView view) {
        if (view != null) {
            view.destroy();
        }
        if (adView == view) {
            adView = null;
        }
    }

    /**
     * Joins the AdError's code and message into one string; a null error yields the text "null".
     */
    public static String describeError(YLHFeedAd ad, AdError error) {
        if (error == null) return "null";
        return "errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg();
    }
}
