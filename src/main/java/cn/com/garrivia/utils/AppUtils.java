/*
 * Holds the Application in a static field set by init, and exits by finishing the given Activity
 * together with the activities below it that share its task affinity.
 */
package cn.com.garrivia.utils;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * 应用工具类
 */
public final class AppUtils {

    /** 退出app */
    public static void exitApp(@NonNull Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }

    public static Application app;

    public static void init(@NonNull Application app) {
        AppUtils.app = app;
    }

    @NonNull
    public static Application getApp() {
        // Calling getApp before init throws instead of returning null.
        if (app == null) {
            throw new IllegalStateException("AppUtils is not initialized");
        }
        return app;
    }
}
