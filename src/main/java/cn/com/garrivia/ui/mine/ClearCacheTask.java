/*
 * Runs on the Mine screen's executor. Kind 1 first wipes the managed cache and Glide's disk cache;
 * every kind then measures the managed cache. The size is posted to the UI thread as a
 * DeferredUiAction carrying the generation the caller started with. A RuntimeException anywhere
 * ends with a failure tip and no size update.
 */
package cn.com.garrivia.ui.mine;

import android.app.Activity;
import android.content.Context;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editgif.DeferredUiAction;
import cn.com.garrivia.editimage.utils.TipsUtil;

import com.bumptech.glide.Glide;

/**
 * Background cache job of the Mine screen: kind 0 measures the cache, kind 1 clears it first. The
 * size is then shown on the UI thread for the generation that asked.
 */
public final class ClearCacheTask implements Runnable {
    public final MineFragment fragment;
    public final Context appContext;
    public final Activity activity;
    public final int generation;
    public final int kind;

    public ClearCacheTask(MineFragment fragment, Context appContext, Activity activity, int generation, int kind) {
        this.fragment = fragment;
        this.appContext = appContext;
        this.activity = activity;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // Clearing comes before measuring, so the size shown afterwards reflects the emptied
            // cache. Glide's clearDiskCache must run off the main thread, which this task does.
            if (kind == 1) {
                AppCacheManager.clearManagedCache(appContext);
                Glide.get(appContext).clearDiskCache();
                TipsUtil.show(appContext, AppResources.string.cache_cleared);
            }
            long size = AppCacheManager.managedCacheSize(appContext);
            // The generation is passed along for comparison with the fragment's current one, since
            // the view may have been rebuilt while the job ran.
            activity.runOnUiThread(new DeferredUiAction(fragment, generation, size));
        } catch (RuntimeException e) {
            TipsUtil.show(appContext, AppResources.string.clear_cache_failed_with_reason, e.getMessage());
        }
    }
}
