/*
 * Shows a short toast from any thread by posting it to the main looper, using the application
 * context so that no activity is held.
 */
package cn.com.garrivia.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toast messages from any thread.
 */
public final class Tips {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Tips() {
    }

    public static void show(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        MAIN.post(() -> Toast.makeText(AppUtils.getApp(), message, Toast.LENGTH_SHORT).show());
    }
}
