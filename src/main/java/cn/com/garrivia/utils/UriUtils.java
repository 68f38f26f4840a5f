/*
 * Converts between strings, files and Android Uri values, and pulls the resource path out of
 * signed remote URLs.
 */
package cn.com.garrivia.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.net.URI;

public final class UriUtils {
    /**
     * extractUriPathFromSignedUrl tries these markers in this order. The first one found anywhere
     * in the path decides where the result starts.
     */
    public static final String[] signedPathPrefixes = new String[] {"paster/", "element/", "template/", "expression/", "maker/", "font/", "fontPic/"};

    @Nullable
    public static Uri parseUri(@Nullable String value) {
        if (TextUtils.isEmpty(value) || value.trim().isEmpty()) return null;
        try {
            Uri uri = Uri.parse(value);
            // A string without a scheme, such as "/sdcard/a.png", is treated as a local path and
            // becomes a file Uri.
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = Uri.fromFile(new File(value));
            }
            return uri;
        } catch (RuntimeException e) {
            Log.w("UriUtils", "Unable to parse URI", e);
            return null;
        }
    }

    @NonNull
    public static Uri parseUri(@NonNull File file) {
        return Uri.fromFile(file);
    }

    @Nullable
    public static String uriToUrl(@Nullable Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @NonNull
    public static String extractUriPathFromSignedUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            String path = new URI(url).getPath();
            if (path == null) return "";
            if (path.startsWith("/")) path = path.substring(1);
            for (String prefix : signedPathPrefixes) {
                int index = path.indexOf(prefix);
                if (index >= 0) return path.substring(index);
            }
            return path;
        } catch (Exception e) {
            Log.w("UriUtils", "Unable to extract signed URL path", e);
            return "";
        }
    }

    public static boolean isRemoteUrl(@Nullable String url) {
        String value = url == null ? "" : url.trim();
        return value.startsWith("http://") || value.startsWith("https://");
    }
}
