/*
 * Listens to the load of a single native express feed ad. The first loaded view is stored on the
 * feed ad and rendered, and a successful render places it alone in the container. Failures,
 * exposure, clicks and closes are reported to the optional callback. Events arrive as onADLoaded,
 * then onRenderSuccess or onRenderFail, then exposure, click and close as they happen.
 */
package app.advertising.callback;

import android.util.Log;
import android.view.ViewGroup;

import app.common.AdMediaListener;

import cn.com.garrivia.advertising.ylh.YLHAdCallback;
import cn.com.garrivia.advertising.ylh.YLHFeedAd;
import cn.com.garrivia.editimage.utils.DisplayUtil;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class FeedAdListener implements NativeExpressAD.NativeExpressADListener {

    public final YLHFeedAd feedAd;
    public final YLHAdCallback callback;
    public final ViewGroup container;

    public FeedAdListener(YLHFeedAd feedAd, YLHAdCallback callback, ViewGroup container) {
        this.feedAd = feedAd;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onADLoaded(List list) {
        // A null or empty list is reported as an error with a null argument, the same report that
        // a render failure sends.
        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // onLoaded fires before rendering starts, so a later render failure can still follow it
        // with onError.
        if (callback != null) {
            callback.onLoaded();
        }
        // Only the first view is used; any other views in the list are neither stored nor
        // rendered.
        NativeExpressADView adView = (NativeExpressADView) list.get(0);
        feedAd.adView = adView;
        adView.setMediaListener(new AdMediaListener(27, feedAd));
        feedAd.adView.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedAd onRenderSuccess");
        // The view is detached from any earlier parent and the container is cleared first, so the
        // container ends up holding only this ad.
        DisplayUtil.removeFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedAd onRenderFail");
        feedAd.destroyView(adView);
        if (callback != null) {
            callback.onError(null);
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedAd onADExposure");
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedAd onADClicked");
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedAd onADClosed");
        // On close the view leaves the container before the feed ad destroys it, and the callback
        // is told last.
        container.removeView(adView);
        feedAd.destroyView(adView);
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.d("Sticker_Tag","YLHFeedAd onADLeftApplication");

    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("Sticker_Tag","YLHFeedAd onNoAD: " + YLHFeedAd.formatError(feedAd, adError));
        if (callback != null) {
            callback.onError(adError);
        }
    }
}
