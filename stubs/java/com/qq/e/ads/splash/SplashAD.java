// Stand-in for the GDT/YLH ad SDK (com.qq.e): splash ads. Every fetch answers onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.NoAd;

public class SplashAD {
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored here, while in the SDK it bounds how long a fetch may take before
     * giving up.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this(context, posId, listener, 0);
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setRewardListener(ADRewardListener rewardListener) {
    }

    public void fetchAdOnly() {
        noAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    /** Shows a fetched ad; the stand-in never fetches one. */
    public void showAd(ViewGroup container) {
    }

    private void noAd() {
        if (listener != null) {
            NoAd.post(() -> listener.onNoAD(NoAd.error()));
        }
    }
}
