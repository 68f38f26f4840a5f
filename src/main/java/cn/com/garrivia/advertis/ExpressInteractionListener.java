/*
 * Interaction listener for express banners that only writes a debug log line on show and on click;
 * the view and type arguments are not used.
 */
package cn.com.garrivia.advertis;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Logs the banner's show and click events.
 */
public final class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    @Override
    public void onAdClicked(View view, int type) {
        Log.d("Sticker_Tag", "GroMoreBanner click");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d("Sticker_Tag", "GroMoreBanner show");
    }
}
