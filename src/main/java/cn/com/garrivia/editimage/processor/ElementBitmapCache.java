/*
 * Stores processed element bitmaps as PNG files in a cache directory, each optionally paired with
 * a ".source" text file holding the trimmed processing-settings string that produced it. put
 * writes a client-level entry and, when the project id is positive, a project-level copy as well.
 * get tries the project entry first and falls back to the client entry. The overloads that take
 * settings return a bitmap only when the stored ".source" text equals the caller's trimmed
 * settings. Overloads taking a Context or a String path only resolve a directory and then delegate
 * to the File overloads.
 */
package cn.com.garrivia.editimage.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Private app-cache storage for processed element bitmaps keyed by clientId/projectId.
 */
public final class ElementBitmapCache {
    /**
     * Single log tag for every read and write warning below.
     */
    private final static String TAG = "EditImage_Tag";

    @Nullable
    public static Bitmap get(@Nullable Context context,
                             long projectId,
                             @Nullable String clientId) {
        if (context == null) {
            return null;
        }
        // Entries live in the app's cache directory, so the system may delete them and any get can
        // miss.
        return get(context.getCacheDir(), projectId, clientId);
    }

    @Nullable
    public static Bitmap get(@Nullable Context context,
                             long projectId,
                             @Nullable String clientId,
                             @Nullable String processSettings) {
        if (context == null) {
            return null;
        }
        return get(context.getCacheDir(), projectId, clientId, processSettings);
    }

    /**
     * Lookup trace: projectId 7 and clientId "a b" first try "project_7_a b", stored as
     * "project_7_a_b.png", then fall back to "client_a_b.png". A missing client id yields null
     * instead of a shared key.
     */
    @Nullable
    public static Bitmap get(@Nullable File cacheDir,
                             long projectId,
                             @Nullable String clientId) {
        if (cacheDir == null || clientId == null || clientId.isEmpty()) {
            return null;
        }

        // Zero or negative project ids skip the project entry and read only the client entry.
        if (projectId > 0) {
            Bitmap projectBitmap = loadElementBitmap(cacheDir, "project_" + projectId + "_" + clientId);
            if (projectBitmap != null) {
                return projectBitmap;
            }
        }

        return loadElementBitmap(cacheDir, "client_" + clientId);
    }

    @Nullable
    public static Bitmap get(@Nullable File cacheDir,
                             long projectId,
                             @Nullable String clientId,
                             @Nullable String processSettings) {
        // Blank settings return null rather than falling back to an unchecked lookup, so callers
        // of this overload only get bitmaps whose stored settings match.
        if (cacheDir == null || clientId == null || clientId.isEmpty()
                || processSettings == null || processSettings.trim().isEmpty()) {
            return null;
        }

        if (projectId > 0) {
            Bitmap projectBitmap = loadIfSourceMatches("project_" + projectId + "_" + clientId,
                    processSettings, cacheDir);
            if (projectBitmap != null) {
                return projectBitmap;
            }
        }

        // The client fallback is checked against the same settings, so a stale client entry is not
        // returned when a project entry misses.
        return loadIfSourceMatches("client_" + clientId, processSettings, cacheDir);
    }

    @Nullable
    public static Bitmap get(@Nullable String cacheDirPath,
                             long projectId,
                             @Nullable String clientId) {
        if (cacheDirPath == null || cacheDirPath.isEmpty()) {
            return null;
        }
        // An empty path is rejected here because new File("") would point at a relative location.
        return get(new File(cacheDirPath), projectId, clientId);
    }

    @Nullable
    public static Bitmap get(@Nullable String cacheDirPath,
                             long projectId,
                             @Nullable String clientId,
                             @Nullable String processSettings) {
        if (cacheDirPath == null || cacheDirPath.isEmpty()) {
            return null;
        }
        return get(new File(cacheDirPath), projectId, clientId, processSettings);
    }

    public static void put(@Nullable Context context,
                           long projectId,
                           @Nullable String clientId,
                           @Nullable Bitmap bitmap) {
        if (context == null) {
            return;
        }
        put(context.getCacheDir(), projectId, clientId, bitmap);
    }

    public static void put(@Nullable Context context,
                           long projectId,
                           @Nullable String clientId,
                           @Nullable String processSettings,
                           @Nullable Bitmap bitmap) {
        if (context == null) {
            return;
        }
        put(context.getCacheDir(), projectId, clientId, processSettings, bitmap);
    }

    public static void put(@Nullable File cacheDir,
                           long projectId,
                           @Nullable String clientId,
                           @Nullable Bitmap bitmap) {
        // Passing null settings makes writeSourceIdentity delete any existing ".source" files for
        // these ids, so settings-aware gets then miss these entries.
        put(cacheDir, projectId, clientId, null, bitmap);
    }

    public static void put(@Nullable File cacheDir,
                           long projectId,
                           @Nullable String clientId,
                           @Nullable String processSettings,
                           @Nullable Bitmap bitmap) {
        // A recycled bitmap cannot be encoded, so it is dropped before any file is touched.
        if (cacheDir == null || clientId == null || clientId.isEmpty() || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The client entry is written on every call and is shared across projects, so the last put
        // for a client id overwrites it. The project copy carries the same settings text.
        saveElementBitmap(cacheDir, "client_" + clientId, processSettings, bitmap);
        if (projectId > 0) {
            saveElementBitmap(cacheDir, "project_" + projectId + "_" + clientId, processSettings, bitmap);
        }
    }

    public static void put(@Nullable String cacheDirPath,
                           long projectId,
                           @Nullable String clientId,
                           @Nullable Bitmap bitmap) {
        if (cacheDirPath == null || cacheDirPath.isEmpty()) {
            return;
        }
        put(new File(cacheDirPath), projectId, clientId, bitmap);
    }

    public static void put(@Nullable String cacheDirPath,
                           long projectId,
                           @Nullable String clientId,
                           @Nullable String processSettings,
                           @Nullable Bitmap bitmap) {
        if (cacheDirPath == null || cacheDirPath.isEmpty()) {
            return;
        }
        put(new File(cacheDirPath), projectId, clientId, processSettings, bitmap);
    }

    /**
     * Reads only the project entry, with no client fallback and no settings check.
     */
    @Nullable
    public static Bitmap getProject(@Nullable File cacheDir,
                                    long projectId,
                                    @Nullable String clientId) {
        if (cacheDir == null || projectId <= 0 || clientId == null || clientId.isEmpty()) {
            return null;
        }
        return loadElementBitmap(cacheDir, "project_" + projectId + "_" + clientId);
    }

    @Nullable
    public static Bitmap loadElementBitmap(@NonNull File cacheDir,
                                           @NonNull String cacheId) {
        try {
            // The file name is the sanitized id plus ".png", the same name saveElementBitmap
            // writes.
            File file = new File(cacheDir, toSafeFileName(cacheId) + ".png");
            // A missing or zero-length file is a miss and is not decoded.
            if (!file.exists() || file.length() <= 0) {
                return null;
            }

            Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (source == null) {
                return null;
            }

            // The decoded bitmap is copied into a mutable ARGB_8888 bitmap so callers can draw on
            // it. The decoded original is recycled straight away, whether or not the copy
            // succeeded.
            Bitmap mutable = source.copy(Bitmap.Config.ARGB_8888, true);
            source.recycle();
            if (mutable == null) {
                return null;
            }
            // resizeToImportLimit may return the same bitmap or a new one. The copy is recycled
            // only when a new bitmap comes back, so the caller owns exactly one live bitmap.
            Bitmap resized = BitmapProcessor.resizeToImportLimit(mutable);
            if (resized != mutable) {
                mutable.recycle();
            }
            return resized;
        } catch (RuntimeException e) {
            Log.w(TAG, "ELEMENT_CACHE_READ_FAILED id=" + cacheId, e);
            return null;
        }
    }

    @Nullable
    public static Bitmap loadIfSourceMatches(@NonNull String cacheId,
                                             @NonNull String processSettings,
                                             @NonNull File cacheDir) {
        // The stored text was trimmed when written, so only the caller's settings need trimming
        // before the exact, case-sensitive comparison.
        String sourceIdentity = readSourceIdentity(cacheDir, cacheId);
        if (sourceIdentity == null || !sourceIdentity.equals(processSettings.trim())) {
            return null;
        }
        return loadElementBitmap(cacheDir, cacheId);
    }

    @Nullable
    private static String readSourceIdentity(@NonNull File cacheDir,
                                             @NonNull String cacheId) {
        File source = new File(cacheDir, toSafeFileName(cacheId) + ".source");
        // Files that are empty or larger than 16 KiB count as absent. The size cap also keeps the
        // cast to int below in range.
        if (!source.isFile() || source.length() <= 0L || source.length() > 16L * 1024L) {
            return null;
        }

        byte[] bytes = new byte[(int) source.length()];
        try (FileInputStream inputStream = new FileInputStream(source)) {
            int offset = 0;
            // read may return fewer bytes than asked, so it is looped. If the stream ends early,
            // offset stays short and null is returned rather than partial text.
            while (offset < bytes.length) {
                int count = inputStream.read(bytes, offset, bytes.length - offset);
                if (count < 0) {
                    break;
                }
                offset += count;
            }
            return offset == bytes.length ? new String(bytes, StandardCharsets.UTF_8) : null;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "ELEMENT_CACHE_SOURCE_READ_FAILED id=" + cacheId, e);
            return null;
        }
    }

    public static void saveElementBitmap(@NonNull File cacheDir,
                                         @NonNull String cacheId,
                                         @Nullable String processSettings,
                                         @NonNull Bitmap bitmap) {
        try {
            // Creates the cache directory on first use. If it cannot be created, the save is
            // silently skipped.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return;
            }

            File file = new File(cacheDir, toSafeFileName(cacheId) + ".png");
            // FileOutputStream truncates any existing PNG for this id. A failed compress is only
            // logged, and the source identity is still written below.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    Log.w(TAG, "Unable to encode element bitmap: " + cacheId);
                }
            }
            // The identity is written only after the PNG stream is closed. An exception from the
            // PNG write skips it.
            writeSourceIdentity(cacheId, processSettings, cacheDir);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "ELEMENT_CACHE_WRITE_FAILED id=" + cacheId, e);
        }
    }

    public static void writeSourceIdentity(@NonNull String cacheId,
                                           @Nullable String processSettings,
                                           @NonNull File cacheDir) throws IOException {
        File source = new File(cacheDir, toSafeFileName(cacheId) + ".source");
        // Null or blank settings delete the identity file instead of writing an empty one, which
        // readSourceIdentity would reject anyway.
        String normalized = processSettings == null ? "" : processSettings.trim();
        if (normalized.isEmpty()) {
            if (source.exists() && !source.delete()) {
                Log.w(TAG, "Unable to delete element source identity: " + cacheId);
            }
            return;
        }
        // Overwrites any earlier identity with the trimmed UTF-8 text that loadIfSourceMatches
        // compares against.
        try (FileOutputStream outputStream = new FileOutputStream(source)) {
            outputStream.write(normalized.getBytes(StandardCharsets.UTF_8));
        }
    }

    @NonNull
    public static String toSafeFileName(@NonNull String value) {
        // Keeps ASCII letters, digits, '_', '-' and '.' and replaces every other character with
        // '_', one for one, so length is preserved. For example "client_a/b é" becomes
        // "client_a_b__".
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if ((ch >= 'a' && ch <= 'z')
                    || (ch >= 'A' && ch <= 'Z')
                    || (ch >= '0' && ch <= '9')
                    || ch == '_'
                    || ch == '-'
                    || ch == '.') {
                builder.append(ch);
            } else {
                builder.append('_');
            }
        }
        // An empty input maps to "empty". The ids built in this class always carry a prefix, so it
        // only occurs for direct callers.
        return builder.length() > 0 ? builder.toString() : "empty";
    }
}
