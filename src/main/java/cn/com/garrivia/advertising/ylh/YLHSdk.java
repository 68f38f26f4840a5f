/*
 * Coordinates one-time setup of the YLH ad SDK across threads. Callers go through ensureInit. The
 * first caller sets initializing under the class lock and runs setup outside the lock, while later
 * callers only queue their callbacks. Setup disables multi-process mode, records privacy
 * agreement, initializes with the application context and starts the SDK with a
 * YlhSdkStartListener. notifyInitFailed resets both flags and fails every queued callback, so a
 * later ensureInit can try again.
 */
package cn.com.garrivia.advertising.ylh;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;

/** YLHSdk 统一初始化入口：<strong>所有优量汇相关初始化逻辑都应在此处</strong>，其他代码只调用 {@link #ensureInit(Context)}。 */
public class YLHSdk {
    private static final String APP_ID = "YOUR_YLH_APP_ID";
    /**
     * Callbacks waiting on the current attempt; guarded by the class lock and drained by
     * notifyInitFailed.
     */
    public static final ArrayList<InitCallback> pendingCallbacks = new ArrayList<>();
    /**
     * True while an attempt is running, so concurrent callers queue instead of starting a second
     * setup.
     */
    public static boolean initializing;

    /**
     * Synchronized so the read sees writes made under the class lock.
     */
    public static synchronized boolean isSdkReady() {
        return initialized;
    }

    public interface InitCallback {
        void onSuccess();

        void onFailed(Exception error);
    }

    /**
     * Once true, ensureInit answers callbacks at once without queuing them.
     */
    public static boolean initialized;

    /**
     * 初始化优量汇SDK（全流程初始化在此统一处理）。
     */
    public static void ensureInit(Context applicationContext) {
        ensureInit(applicationContext, null);
    }

    /** 与 {@link #ensureInit(Context)} 相同。 */
    public static void init(Context applicationContext) {
        ensureInit(applicationContext, null);
    }

    /**
     * 初始化优量汇SDK（全流程初始化在此统一处理）：
     * - 关闭多进程
     * - 声明已同意隐私政策/协议
     * - 初始化优量汇SDK
     *
     * @param appContext 应用上下文
     * @param cb         初始化回调（可为 null）
     */
    public static void ensureInit(Context appContext, InitCallback cb) {
        // A null context fails only the supplied callback; nothing is queued or started.
        if (appContext == null) {
            if (cb != null) {
                cb.onFailed(new IllegalArgumentException("context is null"));
            }
            return;
        }

        // Checking, queuing and claiming the attempt happen under one lock, so only one thread
        // reaches the setup block per attempt.
        synchronized (YLHSdk.class) {
            if (initialized) {
                if (cb != null) {
                    cb.onSuccess();
                }
                return;
            }

            // The callback is queued before the initializing check, so a caller arriving
            // mid-attempt is still in the list that notifyInitFailed drains.
            if (cb != null) {
                pendingCallbacks.add(cb);
            }

            if (initializing) {
                return;
            }

            initializing = true;
        }

        try {
            // 1. 关闭多进程模式
            MultiProcessFlag.setMultiProcess(false);

            // 2. 设置用户已同意隐私政策/协议
            GlobalSetting.setAgreePrivacyStrategy(true);

            // 3. 初始化优量汇 SDK - 使用applicationContext
            GDTAdSdk.initWithoutStart(appContext.getApplicationContext(), APP_ID);

            // 4. 启动优量汇 SDK，在回调中通知所有等待者
            GDTAdSdk.start(new YlhSdkStartListener());

        } catch (Exception e) {
            Log.e("Sticker_Tag", "优量汇SDK初始化异常: " + e.getMessage());
            // An exception during setup fails every queued callback and clears initializing.
            notifyInitFailed(e);
        }
    }

    public static void notifyInitFailed(Exception error) {
        ArrayList<InitCallback> toCall;
        synchronized (YLHSdk.class) {
            initialized = false;
            initializing = false;
            // The list is copied and cleared under the lock, and the callbacks run after the lock
            // is released, so a callback that calls ensureInit again does not meet a list in
            // mid-iteration.
            toCall = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (InitCallback callback : toCall) {
            callback.onFailed(error);
        }
    }


}
