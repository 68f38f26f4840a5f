package cn.com.garrivia.editgif.host;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Process-wide entry point for the edit-gif module.
 *
 * <p>{@link #install(Context, EditGifHost)} must be called from
 * {@code Application.onCreate()} before {@link #requireContext()} or
 * {@link #requireHost()} is used.
 */
public final class EditGifModule {

    /**
     * volatile so a value written by install() on one thread is visible to readers on other
     * threads.
     */
    public static volatile Context appContext;
    public static volatile EditGifHost host;

    public static void install(@NonNull Context context, @NonNull EditGifHost hostInstance) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held for the process lifetime.
        appContext = context.getApplicationContext();
        host = hostInstance;
    }

    @NonNull
    public static Context requireContext() {
        // Reads the field once into a local so the null check and the return see the same value.
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException(
                    "Call EditGifModule.install(context, host) from Application.onCreate()");
        }
        return context;
    }

    @NonNull
    public static EditGifHost requireHost() {
        EditGifHost hostInstance = host;
        if (hostInstance == null) {
            throw new IllegalStateException(
                    "Call EditGifModule.install(context, host) from Application.onCreate()");
        }
        return hostInstance;
    }
}
