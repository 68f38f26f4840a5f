// Stand-in for the GDT/YLH ad SDK (com.qq.e): banner ad events.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    default void onNoAD(AdError error) {
    }

    default void onADReceive() {
    }

    default void onADExposure() {
    }

    default void onADClosed() {
    }

    default void onADClicked() {
    }

    default void onADLeftApplication() {
    }

    default void onADOpenOverlay() {
    }

    default void onADCloseOverlay() {
    }
}
