/*
 * Debounces taps with one timestamp shared by all callers, under a class-wide lock.
 */
package cn.com.garrivia.editimage.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click within the interval of the previous one counts as fast.
 */
public final class ClickUtil {

    private static final long DEFAULT_INTERVAL_MS = 500;
    private static long lastClickTime = -1;

    private ClickUtil() {
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL_MS);
    }

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // -1 means no click yet, so the first call is never fast; with 500 ms, taps at 0, 300 and
        // 600 ms give false, true, false.
        boolean fast = lastClickTime >= 0 && now - lastClickTime < intervalMs;
        // Only accepted clicks move the timestamp, so a burst is timed from its first tap.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
