/*
 * Builds and creates the app's cache folders under the context cache directory, reports their size
 * and clears them. Each directory getter creates its folder on demand. makerDir also runs a
 * one-time move of older files the first time it is used in a process. clearManagedCache first
 * bumps the write generations of ApiCacheManager, ApiImageCache and ExpressionImageCache. It then
 * deletes the expression, download_expression, sticker and api folders and the SpHelper keys that
 * ApiCacheManager writes.
 */
package cn.com.garrivia.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.com.garrivia.utils.SpHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** Centralizes the app-owned disk cache paths. */
public final class AppCacheManager {
    /**
     * Volatile so the double-checked test in makerDir sees a finished migration without taking the
     * lock.
     */
    public static volatile boolean makerMigrated;

    @NonNull
    public static File apiDir(@NonNull Context context) {
        return cacheSubdir(context, "api");
    }

    @NonNull
    public static File apiEndpointDir(@NonNull Context context, @NonNull String endpoint) {
        File dir = new File(apiDir(context), endpoint);
        // The directory is returned whether or not creation succeeded.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir.isDirectory();
        }
        return dir;
    }

    @NonNull
    public static File expressionCacheDir(@NonNull Context context) {
        return cacheSubdir(context, "expression");
    }

    @NonNull
    public static File expressionDownloadDir(@NonNull Context context) {
        return cacheSubdir(context, "download_expression");
    }

    @NonNull
    public static File makerDir(@NonNull Context context) {
        File dir = cacheSubdir(context, "maker");
        // Double-checked locking runs the migration once per process, even when several threads
        // ask at the same time.
        if (!makerMigrated) {
            synchronized (AppCacheManager.class) {
                if (!makerMigrated) {
                    // Passing the maker folder as both root and start lets migrateFiles tell
                    // top-level files from nested ones.
                    migrateFiles(dir, dir, stickerImageDir(context));
                    makerMigrated = true;
                }
            }
        }
        return dir;
    }

    @NonNull
    public static File stickerImageDir(@NonNull Context context) {
        return cacheSubdir(context, "sticker");
    }

    /**
     * Deletes all app-managed cache files and SharedPreferences keys used by API
     * metadata.
     */
    public static void clearManagedCache(@NonNull Context context) {
        ApiCacheManager.invalidatePendingWrites();
        ApiImageCache.invalidatePendingWrites();
        ExpressionImageCache.invalidatePendingWrites();

        // The maker folder and Glide's cache are left in place here.
        deleteRecursively(new File(context.getCacheDir(), "expression"));
        deleteRecursively(new File(context.getCacheDir(), "download_expression"));
        deleteRecursively(new File(context.getCacheDir(), "sticker"));
        deleteRecursively(new File(context.getCacheDir(), "api"));

        java.util.List<String> managedKeys = new ArrayList<>();
        // Keys are collected first and removed in one call. The matches are the registry key and
        // every timestamp key built by ApiCacheManager.lastUpdateKey.
        for (String key : SpHelper.getAllKeys()) {
            if ("cache_api_registry".equals(key)
                    || key.startsWith("cache_api_last_update_")) {
                managedKeys.add(key);
            }
        }
        if (!managedKeys.isEmpty()) {
            SpHelper.removeValuesForKeys(managedKeys.toArray(new String[0]));
        }
    }

    /**
     * Returns the current size in bytes of the app-managed cache directories,
     * including Glide's photo cache.
     */
    public static long managedCacheSize(@NonNull Context context) {
        long total = 0L;
        File glideCache = Glide.getPhotoCacheDir(context);
        if (glideCache != null) {
            total += sizeOf(glideCache);
        }
        // The maker folder is not counted.
        total += sizeOf(new File(context.getCacheDir(), "expression"));
        total += sizeOf(new File(context.getCacheDir(), "download_expression"));
        total += sizeOf(new File(context.getCacheDir(), "sticker"));
        total += sizeOf(new File(context.getCacheDir(), "api"));
        return total;
    }

    @NonNull
    public static String formatSize(long bytes) {
        // Zero or negative sizes print as "0 B".
        if (bytes <= 0L) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = bytes;
        int unitIndex = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536 gives
        // "1.5 KB", 500 gives "500 B" and 5 TB stays at "5120.0 GB". The default locale may print
        // a comma as the decimal separator.
        while (value >= 1024 && unitIndex < units.length - 1) {
            value /= 1024;
            unitIndex++;
        }
        String pattern = unitIndex == 0 ? "%.0f %s" : "%.1f %s";
        return String.format(Locale.getDefault(), pattern, value, units[unitIndex]);
    }

    public static long sizeOf(File file) {
        if (!file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        // An unreadable directory returns null from listFiles and counts as zero.
        File[] children = file.listFiles();
        if (children == null) {
            return 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public static void deleteRecursively(File file) {
        // listFiles returns null for a path that is not a readable directory, so the call returns
        // without deleting anything.
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first, because File.delete fails on a non-empty directory.
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
            boolean deleted = child.delete();
            // Anything that cannot be deleted now is scheduled for removal when the JVM exits.
            if (!deleted && child.exists()) {
                child.deleteOnExit();
            }
        }
        boolean deleted = file.delete();
        if (!deleted && file.exists()) {
            file.deleteOnExit();
        }
    }

    /**
     * One-time migration: image files go to the sticker directory, other files in
     * nested directories move up to the maker directory.
     */
    public static void migrateFiles(File makerDir, File dir, File targetDir) {
        // Example with makerDir "maker" and targetDir "sticker": maker/x.img and maker/url_1 move
        // to sticker and maker/y.json stays. maker/a/b.json moves to maker/b.json, and maker/a is
        // then removed.
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                migrateFiles(makerDir, child, targetDir);
                // File.delete removes the folder only if it is empty after the moves.
                child.delete();
                continue;
            }
            boolean inMakerDir = dir.equals(makerDir);
            boolean isImg = "img".equalsIgnoreCase(getExt(child.getName()))
                    || child.getName().startsWith("url_");
            if (!inMakerDir || isImg) {
                File dest = isImg ? targetDir : makerDir;
                File file = new File(dest, child.getName());
                // If the destination name is taken or the rename fails, the source file is deleted
                // and any existing target is kept.
                if (file.exists() || !child.renameTo(file)) {
                    child.delete();
                }
            }
        }
    }

    private static String getExt(String fileName) {
        int index = fileName.lastIndexOf('.');
        // Returns the text after the last dot, so "a.b.IMG" gives "IMG", and a name with no dot
        // gives "".
        return index < 0 ? "" : fileName.substring(index + 1);
    }

    public static File cacheSubdir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // Same create-on-demand rule as apiEndpointDir; the File is returned even if creation
        // failed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir.isDirectory();
        }
        return dir;
    }
}
