// Stand-in for the GDT/YLH ad SDK (com.qq.e): shared helper of the stand-ins. No ads are served
// here, so every load answers "no ad" on the main thread.
package com.qq.e.comm.managers;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public final class NoAd {
    public static final int CODE = 5004;

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(CODE, "no ad (ad SDK stand-in)");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
