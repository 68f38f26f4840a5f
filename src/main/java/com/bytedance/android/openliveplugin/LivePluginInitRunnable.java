/*
 * Packages host init inputs into a Runnable that, when run, registers the caller's callback with
 * LivePluginHelper, optionally adds a background flag to the builder, then starts plugin-side init
 * through LiveReflectFacade.
 */
package com.bytedance.android.openliveplugin;

import android.app.Application;

import com.bykv.vk.component.ttvideo.c_2;
import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.HashMap;

class LivePluginInitRunnable implements Runnable {
    final Application context;
    final ILiveHostContextParam.Builder builder;
    final String appId;

    final ILiveInitCallback liveInitCallback;
    final boolean runInLiveProcess;

    public LivePluginInitRunnable(final ILiveInitCallback liveInitCallback,
                                  final ILiveHostContextParam.Builder builder,
                                  final Application context,
                                  final String appId,
                                  final boolean runInLiveProcess) {
        this.liveInitCallback = liveInitCallback;
        this.builder = builder;
        this.context = context;
        this.appId = appId;
        this.runInLiveProcess = runInLiveProcess;
    }

    @Override
    public void run() {
        // Registered before init starts, so the callback is in place when initLiveInPlugin runs.
        LivePluginHelper.addInitListener(liveInitCallback);
        if (LivePluginHelper.getStopAppLogOnEnterBackground()) {
            // Added only when the helper's setting is on; otherwise the builder goes on unchanged.
            HashMap extra = c_2.n("stop_applog_on_background", "1");
            builder.addHostInitExtra(extra);
        }
        // The helper's shared INSTANCE is passed here, not liveInitCallback itself, which was
        // registered with the helper above.
        LiveReflectFacade.initLiveInPlugin(context, appId, builder, runInLiveProcess,
            LivePluginHelper.LiveInitCallback.INSTANCE);
    }
}
