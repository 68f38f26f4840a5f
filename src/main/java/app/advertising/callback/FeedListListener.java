/*
 * Handles a batch load of native express ads for a feed list. Every loaded view is stored on the
 * list and rendered. Each successful render goes to the feed callback with its index in that
 * stored list, plus the bean and position given at construction. Render failures and closes
 * destroy the view, and the other events are only logged. Only successes ever reach the callback.
 */
package app.advertising.callback;

import android.util.Log;

import app.common.AdMediaListener;

import cn.com.garrivia.advertising.FeedAdListLoader;
import cn.com.garrivia.advertising.ylh.YLHFeedList;
import cn.com.garrivia.bean.AdvertisingBean;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class FeedListListener implements NativeExpressAD.NativeExpressADListener {

    public final YLHFeedList feedList;
    public final FeedAdListLoader.FeedAdCallback callback;
    public final AdvertisingBean bean;
    public final int position;

    public FeedListListener(YLHFeedList feedList, FeedAdListLoader.FeedAdCallback callback, AdvertisingBean bean, int position) {
        this.feedList = feedList;
        this.callback = callback;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onADLoaded(List list) {
        if (list != null && !list.isEmpty()) {
            // The list is stored before any render starts, so onRenderSuccess can look up each
            // view's index in it.
            feedList.feedAds = list;
            for (Object item : list) {
                NativeExpressADView adView = (NativeExpressADView) item;
                adView.setMediaListener(new AdMediaListener(28, feedList));
                adView.render();
            }
        } else {
            Log.d("Sticker_Tag","YLHFeedList onADLoaded empty");
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        int index = feedList.feedAds.indexOf(adView);
        Log.d("Sticker_Tag","YLHFeedList onRenderSuccess index = " + index);
        // indexOf gives -1 for a view that is not in the stored list, and the clamp reports such a
        // view as index 0 instead of -1.
        index = Math.max(index, 0);
        callback.onAdRenderSuccess(index, adView, bean, position);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedList onRenderFail");
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedList onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedList onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedList onADClosed");
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedList onADLeftApplication");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A no-ad result reaches neither the callback nor the stored list, so a caller waiting on
        // onAdRenderSuccess gets no call at all.
        Log.d("Sticker_Tag","YLHFeedList onNoAD: " + YLHFeedList.formatError(feedList, adError));
    }
}
