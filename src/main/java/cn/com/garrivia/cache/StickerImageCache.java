/*
 * Maps sticker image URLs to files under the app's sticker image directory and downloads them
 * synchronously when asked. stickerFileFor fixes the cache path for a URL. cachedFile and
 * downloadBlocking test that path with FileCacheUtils.isValidFile. downloadTo fetches through a
 * ".part" file that is moved into place only when it is valid. model chooses what to load for an
 * address: a Uri, a local File, the cached file, or the string unchanged.
 */
package cn.com.garrivia.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pinefield.modulenetlib.OkHttpUtils;

import util.FileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 贴纸源文件缓存
 */
public final class StickerImageCache {

    /**
     * The file name is FileCacheUtils.cacheFileName(url) plus ".img", inside
     * AppCacheManager.stickerImageDir.
     */
    @NonNull
    public static File stickerFileFor(@NonNull Context context, @NonNull String url) {
        return new File(AppCacheManager.stickerImageDir(context),
                FileCacheUtils.cacheFileName(url).concat(".img"));
    }

    /**
     * 下载/缓存贴纸图片
     *
     * @param url 服务端图片地址
     * @return 本地缓存文件，下载失败时返回 null
     */
    @Nullable
    public static File downloadBlocking(@NonNull Context context, @NonNull String url) {
        File target = stickerFileFor(context.getApplicationContext(), url);
        // A valid file already at the path is returned without any network call.
        if (FileCacheUtils.isValidFile(target)) {
            return target;
        }
        try {
            downloadTo(target, url);
            // downloadTo returns quietly on a non-2xx response or a missing body, so the target is
            // re-checked here and null is returned in that case as well.
            return FileCacheUtils.isValidFile(target) ? target : null;
        } catch (IOException e) {
            // IOException is logged and mapped to null. A RuntimeException from the network or
            // file helpers is not caught here.
            Log.w("Sticker_Tag", "Sticker image download failed: " + url, e);
            return null;
        }
    }

    /**
     * 获取已存在的贴纸缓存文件，不发起网络请求
     *
     * @param context Android 上下文
     * @param url     服务端图片地址
     * @return 已缓存文件，无可用缓存时返回 null
     */
    @Nullable
    public static File cachedFile(@NonNull Context context, @NonNull String url) {
        File target = stickerFileFor(context.getApplicationContext(), url);
        return FileCacheUtils.isValidFile(target) ? target : null;
    }

    /**
     * 创建加载给定图片地址的模型
     * <p>
     * content/android.resource/file 地址返回 Uri，本地路径返回文件；
     * http/https 地址已有缓存文件时返回缓存文件，否则返回原始地址。
     */
    @Nullable
    public static Object model(@NonNull Context context, @Nullable String url) {
        // Null or blank input is returned unchanged, so the result is null or that same blank
        // string.
        if (url == null || url.trim().isEmpty()) {
            return url;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("content".equals(scheme)
                || "android.resource".equals(scheme)
                || "file".equals(scheme)) {
            return uri;
        }

        File local = new File(url);
        // A scheme-less string such as /sdcard/a.png that names an existing regular file is
        // returned as a File. A path to a missing file falls through and, lacking an http scheme,
        // comes back as the string.
        if ((scheme == null || scheme.isEmpty()) && local.isFile()) {
            return local;
        }

        // Other schemes, for example ftp, are returned as the raw string without touching the
        // cache.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return url;
        }

        // For http and https, a valid cached file is preferred. No download is started, so a cache
        // miss returns the URL itself.
        File cached = cachedFile(context, url);
        return cached != null ? cached : url;
    }

    public static void downloadTo(@NonNull File target, @NonNull String url) throws IOException {
        File parent = target.getParentFile();
        if (parent == null || (!parent.isDirectory() && !parent.mkdirs())) {
            throw new IOException("Cannot create sticker cache directory");
        }

        File temp = new File(parent, target.getName() + ".part");
        if (temp.exists() && !temp.delete()) {
            throw new IOException("Cannot reset partial sticker cache file");
        }

        Response response = null;
        try {
            response = OkHttpUtils.get().url(url).build().execute();
            ResponseBody body = response.body();
            // A failed status or missing body leaves the target unchanged and throws nothing. The
            // finally still closes the response and removes the part file.
            if (!response.isSuccessful() || body == null) {
                return;
            }

            try (InputStream input = body.byteStream()) {
                FileCacheUtils.copyToFile(input, temp);
            }
            response.close();
            // Nulling after the early close stops the finally from closing the response a second
            // time.
            response = null;

            if (FileCacheUtils.isValidFile(temp)) {
                FileCacheUtils.moveFile(temp, target);
            }
        } finally {
            if (response != null) {
                response.close();
            }
            // The part file is deleted on every exit, including after a download rejected by the
            // validity check.
            temp.delete();
        }
    }
}
