/*
 * Handles the feed ad load: it stores the first ad on the feed, attaches a render listener and
 * then starts rendering. Only after a successful render is the ad's view placed in the container.
 */
package cn.com.garrivia.advertis;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garrivia.utils.UIUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.List;

/**
 * Keeps the first loaded feed ad and puts its view into the container once it has rendered; a
 * failed load is only logged.
 */
public final class FeedLoadListener implements TTAdNative.FeedAdListener {
    public final GroMoreFeed feed;
    public final Context context;
    public final ViewGroup container;

    public FeedLoadListener(GroMoreFeed feed, Context context, ViewGroup container) {
        this.feed = feed;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("Sticker_Tag", "GroMoreFeed load fail, errCode: " + code + ", errMsg: " + message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        TTFeedAd ad = ads.get(0);
        feed.feedAd = ad;
        // The listener is set before render() so that the success callback has a receiver when
        // rendering finishes.
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                View adView = ad.getAdView();
                // The ad view is first detached from any earlier parent, because a View can have
                // only one parent and addView throws when it already has one.
                UIUtils.removeFromParent(adView);
                // Previous content, including an older ad, is cleared so that the container holds
                // only this ad.
                container.removeAllViews();
                container.addView(adView);
            }
        });
        ad.render();
    }
}
