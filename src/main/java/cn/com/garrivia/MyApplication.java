/*
 * Starts process-wide services when the application is created and exposes the application context
 * statically. onCreate publishes the context first, so static lookups work during the rest of
 * startup. It then builds one OkHttp client with two interceptors and hands it to OkHttpUtils,
 * installs the image and GIF editing modules with their host objects, registers activity tracking
 * and initializes MMKV before refreshing caches. Full SDK start-up depends on a stored agreement
 * flag, while the Umeng pre-init and the two image processors always start.
 */
package cn.com.garrivia;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.editgif.AppEditGifHost;
import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.editimage.AppEditImageHost;
import cn.com.garrivia.editimage.AppStickerModuleHost;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.AnimeGanProcessor;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.lifecycle.ActivityTracker;
import cn.com.garrivia.network.interceptor.AppApiEncryptionInterceptor;
import cn.com.garrivia.network.interceptor.AppRequestHeaderInterceptor;
import cn.com.garrivia.opensdk.InitSdkUtils;
import cn.com.garrivia.opensdk.UmengSdk;
import cn.com.garrivia.utils.ActivityUtil;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.SpHelper;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;

/** 应用级初始化及全局上下文访问入口 */
public final class MyApplication extends Application {

    /**
     * Written once in onCreate and read from any thread; volatile makes that write visible to
     * readers on other threads.
     */
    public static volatile Context appContext;

    @NonNull
    public static Context getApplicationContextInstance() {
        // Reading the field once into a local means the null check and the return see the same
        // value.
        Context ctx = appContext;
        if (ctx == null) {
            // Calling this before onCreate has run fails at once instead of handing out null.
            throw new IllegalStateException("MyApplication has not been created");
        }

        return ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppUtils.init(this);

        // OkHttp runs application interceptors in the order they are added, so the header
        // interceptor sees each request before the encryption interceptor.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new AppRequestHeaderInterceptor()).addInterceptor(new AppApiEncryptionInterceptor())
                .build();

        OkHttpUtils.initClient(client);

        EditImageModule.install(
                this, new AppEditImageHost(), new AppStickerModuleHost()
        );

        EditGifModule.install(this, new AppEditGifHost());
        ActivityTracker.register(this);
        registerActivityLifecycleCallbacks(ActivityUtil.INSTANCE.getActivityLifecycleCallbacks());
        MMKV.initialize(this);
        ApiCacheManager.refreshExpiredCaches(this);

        UmengSdk.preInit(this);

        // While the agreement flag is false, only the Umeng pre-init above has run for the SDKs.
        if (SpHelper.decodeBoolean("SP_KEY_AGREE_HOME_AGREMENT")) {
            InitSdkUtils.INSTANCE.initSDK(this);
        }

        AnimeGanProcessor.initializeAsync(this);
        FaceExtractionProcessor.initializeAsync(this);
    }
}
