// Stand-in for the maker's network library com.pinefield.modulenetlib (not served): a small
// working replacement on OkHttp 4 and Gson with the members the app calls.
package com.pinefield.modulenetlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pinefield.modulenetlib.builder.DeleteBuilder;
import com.pinefield.modulenetlib.builder.GetBuilder;
import com.pinefield.modulenetlib.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static Gson gson = new Gson();
    private static volatile OkHttpClient client;
    private static Handler mainHandler;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) client = new OkHttpClient();
            }
        }
        return client;
    }

    /** Callbacks run on the main thread, as the library's users expect. */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static DeleteBuilder delete() {
        return new DeleteBuilder();
    }
}
