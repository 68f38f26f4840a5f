/*
 * Static holder of two run flags and a fixed channel name. preInit and init each set their flag
 * and ignore the context, and nothing here resets them.
 */
package cn.com.garrivia.opensdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics wrapper: the analytics SDK is not bundled, so pre-init and
 * init only remember that they ran. The channel is the one this build is distributed through;
 * the ad configuration request sends it to the server.
 */
public final class UmengSdk {

    private static final String CHANNEL = "official";

    /**
     * Both start false and turn true on the first matching call; repeated calls leave them true.
     */
    public static boolean preInitialized;
    public static boolean initialized;

    private UmengSdk() {
    }

    public static void preInit(Context context) {
        preInitialized = true;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static String getChannel() {
        return CHANNEL;
    }
}
