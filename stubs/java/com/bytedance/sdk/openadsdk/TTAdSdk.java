// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): init and start succeed; the
// ad manager it hands out serves no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean ready;

    private TTAdSdk() {
    }

    public interface Callback {
        default void success() {
        }

        default void fail(int code, String msg) {
        }
    }

    public static boolean init(Context context, TTAdConfig config) {
        return true;
    }

    public static void start(Callback callback) {
        ready = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
