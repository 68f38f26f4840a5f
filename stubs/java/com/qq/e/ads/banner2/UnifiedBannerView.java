// Stand-in for the GDT/YLH ad SDK (com.qq.e): a banner ad view. Every load answers onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.NoAd;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The refresh interval is ignored here, while the SDK reloads the banner on that period.
     */
    public void setRefresh(int seconds) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void loadAD() {
        if (listener != null) {
            NoAd.post(() -> listener.onNoAD(NoAd.error()));
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
