// Stand-in for the GDT/YLH ad SDK (com.qq.e): video events of an express ad view.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Every method has an empty default here; the ad SDK declares them abstract.
 */
public interface NativeExpressMediaListener {
    default void onVideoInit(NativeExpressADView view) {
    }

    default void onVideoLoading(NativeExpressADView view) {
    }

    default void onVideoReady(NativeExpressADView view, long duration) {
    }

    default void onVideoStart(NativeExpressADView view) {
    }

    default void onVideoPause(NativeExpressADView view) {
    }

    default void onVideoComplete(NativeExpressADView view) {
    }

    default void onVideoError(NativeExpressADView view, AdError error) {
    }

    default void onVideoPageOpen(NativeExpressADView view) {
    }

    default void onVideoPageClose(NativeExpressADView view) {
    }
}
