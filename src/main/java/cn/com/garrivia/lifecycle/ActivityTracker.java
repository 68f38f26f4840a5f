/*
 * Application-wide activity lifecycle callback that holds a weak reference to the activity
 * currently resumed. On each resume it sends any activity other than MainActivity or
 * SplashActivity to MainActivity while AppUpdateService reports that a forced update is required.
 * In all other cases it forwards the resume to AppUpdateDownloadManager. register must be called
 * once with the Application before getCurrentResumedActivity returns anything.
 */
package cn.com.garrivia.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.ui.home.MainActivity;
import cn.com.garrivia.SplashActivity;
import cn.com.garrivia.ui.update.AppUpdateDownloadManager;
import cn.com.garrivia.ui.update.AppUpdateService;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Single shared instance that register passes to the Application.
     */
    public static final ActivityTracker instance = new ActivityTracker();
    /**
     * Guards register so the callbacks are added only once.
     */
    public static final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Weak so the tracker never keeps a finished activity in memory; volatile so other threads see
     * the latest reference.
     */
    public volatile WeakReference<Activity> resumedActivityRef = new WeakReference<>(null);

    @Nullable
    public static Activity getCurrentResumedActivity() {
        return instance.resumedActivityRef.get();
    }

    public static void register(@NonNull Application application) {
        // compareAndSet lets only the first caller register, even when several threads call
        // register at the same time.
        if (registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Recorded before the redirect check, so even an activity that is being redirected counts
        // as resumed until it pauses.
        resumedActivityRef = new WeakReference<>(activity);
        if (AppUpdateService.isForceUpdateRequired()
                && !(activity instanceof MainActivity)
                && !(activity instanceof SplashActivity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // These flags bring MainActivity forward, reusing it if it is already at the top of
            // the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            // Returns here so a redirected activity is not passed to the download manager.
            return;
        }
        AppUpdateDownloadManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Clears the reference only if it points to this activity, so it never drops a reference
        // that another activity has set.
        if (resumedActivityRef.get() == activity) {
            resumedActivityRef.clear();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Same check as on pause, for an activity destroyed while still marked as resumed.
        if (resumedActivityRef.get() == activity) {
            resumedActivityRef.clear();
        }
    }
}
