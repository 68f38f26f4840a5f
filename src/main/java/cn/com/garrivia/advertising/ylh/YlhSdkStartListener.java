/*
 * Receives the ad SDK's start result. On success it marks YLHSdk initialized and no longer
 * initializing, then runs every callback that was waiting in YLHSdk.pendingCallbacks. On failure
 * it logs and passes the exception to YLHSdk.notifyInitFailed.
 */
package cn.com.garrivia.advertising.ylh;

import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;

/**
 * GDTAdSdk.OnStartListener 实现，初始化完成后通知队列中所有回调
 *
 */
public final class YlhSdkStartListener implements GDTAdSdk.OnStartListener {

    @Override
    public void onStartFailed(Exception e) {
        Log.e("Sticker_Tag", "优量汇SDK初始化失败: " + (e != null ? e.getMessage() : "null"));
        YLHSdk.notifyInitFailed(e);
    }

    @Override
    public void onStartSuccess() {
        Log.d("Sticker_Tag", "优量汇SDK初始化成功");
        ArrayList<YLHSdk.InitCallback> toNotify;
        synchronized (YLHSdk.class) {
            YLHSdk.initialized = true;
            YLHSdk.initializing = false;
            // The queue is copied and cleared while YLHSdk.class is held, and the callbacks run
            // only after the lock is released. A callback that queues more work therefore touches
            // the shared list, not the copy being iterated.
            toNotify = new ArrayList<>(YLHSdk.pendingCallbacks);
            YLHSdk.pendingCallbacks.clear();
        }
        for (YLHSdk.InitCallback cb : toNotify) {
            cb.onSuccess();
        }
    }
}
