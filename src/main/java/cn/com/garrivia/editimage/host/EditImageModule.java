/*
 * Holds the editor's context and host objects in static volatile fields set by install, and hands
 * them out through require methods that throw IllegalStateException until install has run.
 */
package cn.com.garrivia.editimage.host;

import android.content.Context;

import androidx.annotation.NonNull;

public final class EditImageModule {

    public static volatile Context context;
    public static volatile EditImageHost host;
    public static volatile StickerModuleHost stickerHost;

    public static void install(@NonNull Context context, @NonNull EditImageHost host, @NonNull StickerModuleHost stickerHost) {
        // Keeps the application context, not the one passed in, so the static field does not hold
        // on to a short-lived Activity.
        EditImageModule.context = context.getApplicationContext();
        EditImageModule.host = host;
        EditImageModule.stickerHost = stickerHost;
    }

    @NonNull
    public static Context requireContext() {
        // Reads the volatile field into a local once, so the null check and the return see the
        // same value even if install runs on another thread meanwhile.
        Context localContext = context;
        if (localContext == null) {
            throw new IllegalStateException("Call EditImageModule.install(context, host, stickerHost) from Application.onCreate()");
        }
        return localContext;
    }

    @NonNull
    public static EditImageHost requireHost() {
        EditImageHost localHost = host;
        if (localHost == null) {
            throw new IllegalStateException("Call EditImageModule.install(context, host, stickerHost) from Application.onCreate()");
        }
        return localHost;
    }

    @NonNull
    public static StickerModuleHost requireStickerHost() {
        StickerModuleHost localHost = stickerHost;
        if (localHost == null) {
            throw new IllegalStateException("Call EditImageModule.install(context, host, stickerHost) from Application.onCreate()");
        }
        return localHost;
    }
}
