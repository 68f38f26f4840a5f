/*
 * Supplies image models for Glide from an app-managed file cache in the "image" API folder. model
 * returns the cached file whenever a valid one exists, even if it has expired, and otherwise
 * returns the URL. A missing or expired file queues one ImageCacheTask per URL on a two-thread
 * pool, tagged with the current generation. load feeds that model into Glide with rounded corners
 * and a placeholder.
 */
package cn.com.garrivia.cache;

import util.FileCacheUtils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.R;
import cn.com.garrivia.constant.Const;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class ApiImageCache {
    /**
     * Two threads, so at most two downloads run at once.
     */
    public static final ExecutorService executor =
            Executors.newFixedThreadPool(2);
    /**
     * Holds URLs with a queued or running download; add returning false suppresses duplicates.
     */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> inFlightUrls =
            ConcurrentHashMap.newKeySet();
    public static final AtomicLong generation =
            new AtomicLong();

    /**
     * Bumped by AppCacheManager.clearManagedCache; each task carries the value it was queued with.
     */
    public static void invalidatePendingWrites() {
        generation.incrementAndGet();
    }

    /**
     * Loads an image through the app-managed cache. A missing or expired file is
     * downloaded in the background; until a cached file exists the remote URL is loaded.
     */
    public static void load(@NonNull Context context, @Nullable String url,
                            @NonNull ImageView imageView, int cornerRadiusDp) {
        // The application context ties the request to the app instead of a screen; cornerRadiusDp
        // goes straight to RoundedCorners.
        Glide.with(context.getApplicationContext())
                .load(model(context, url))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadiusDp)))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Nullable
    public static Object model(@NonNull Context context, @Nullable String url) {
        // Null or blank URLs are handed back unchanged, and nothing is queued.
        if (url == null || url.trim().isEmpty()) {
            return url;
        }
        Context appContext = context.getApplicationContext();
        File cached = new File(
                AppCacheManager.apiEndpointDir(appContext, "image"),
                FileCacheUtils.cacheFileName(url) + ".img");
        boolean exists = FileCacheUtils.isValidFile(cached);
        // Age is measured from the file's modification time, so a file written just now stays
        // fresh until API_CACHE_IMAGE_EXPIRE_MS has passed.
        boolean expired = !exists
                || System.currentTimeMillis() - cached.lastModified()
                >= Const.API_CACHE_IMAGE_EXPIRE_MS;
        if (expired && inFlightUrls.add(url)) {
            long requestGeneration = generation.get();
            executor.execute(new ImageCacheTask(url, cached, requestGeneration, 0));
        }
        // A stale file is still shown while its replacement downloads.
        return exists ? cached : url;
    }
}
