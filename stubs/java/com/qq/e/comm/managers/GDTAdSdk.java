// Stand-in for the GDT/YLH ad SDK (com.qq.e): init and start always succeed.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public interface OnStartListener {
        default void onStartSuccess() {
        }

        default void onStartFailed(Exception e) {
        }
    }

    /**
     * Does nothing here, so start succeeds even when this was never called, unlike the SDK.
     */
    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        if (listener != null) {
            NoAd.post(listener::onStartSuccess);
        }
    }
}
