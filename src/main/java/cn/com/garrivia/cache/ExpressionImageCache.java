/*
 * Resolves expression image URLs to image models. The result is a valid file in the expression
 * cache folder if one exists; otherwise it is the URL itself, while one background ImageCacheTask
 * per URL fetches the image on a two-thread pool. Files never expire here. Each task receives the
 * current generation, which AppCacheManager.clearManagedCache bumps.
 */
package cn.com.garrivia.cache;

import util.FileCacheUtils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/** Caches expression images on disk. */
public final class ExpressionImageCache {

    public static final ExecutorService executor =
            Executors.newFixedThreadPool(2);
    /**
     * Set.add returning false means a download for that URL is already queued.
     */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> inFlightUrls =
            ConcurrentHashMap.newKeySet();
    public static final AtomicLong generation =
            new AtomicLong();

    public static void invalidatePendingWrites() {
        generation.incrementAndGet();
    }

    /** Returns disk cache first and downloads any missing item in the background. */
    @Nullable
    public static Object model(@NonNull Context context, @Nullable String url) {
        // Null or blank URLs come back as they are, and nothing is queued.
        if (url == null || url.trim().isEmpty()) {
            return url;
        }
        Context appContext = context.getApplicationContext();
        File cacheDir = AppCacheManager.expressionCacheDir(appContext);
        // The name is FileCacheUtils.cacheFileName(url) plus an extension taken from the URL, so a
        // given URL always maps to the same file.
        File cached = new File(cacheDir, FileCacheUtils.cacheFileName(url) + "." + safeExtension(url));
        if (FileCacheUtils.isValidFile(cached)) {
            return cached;
        }
        if (inFlightUrls.add(url)) {
            long requestGeneration = generation.get();
            executor.execute(new ImageCacheTask(url, cached, requestGeneration, 1));
        }
        return url;
    }

    @NonNull
    private static String safeExtension(@NonNull String url) {
        // Only the last path segment is read, so a query string does not affect the extension; for
        // example, ".../smile.PNG?x=1" gives "png".
        String path = Uri.parse(url).getLastPathSegment();
        String ext = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            ext = dot < 0 ? "" : path.substring(dot + 1);
        }
        // The extension must be 2 to 5 letters or digits, otherwise "img" is used: "gz" passes,
        // while "a" and "jpeg2000" fall back.
        if (ext.length() < 2 || ext.length() > 5) {
            return "img";
        }
        for (int i = 0; i < ext.length(); i++) {
            if (!Character.isLetterOrDigit(ext.charAt(i))) {
                return "img";
            }
        }
        return ext.toLowerCase(Locale.ROOT);
    }
}
