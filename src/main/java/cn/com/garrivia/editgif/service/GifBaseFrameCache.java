/*
 * Keeps original GIF frames as PNG files in a cache directory, each file named by the SHA-256 hex
 * digest of a key string, either "client_<elementId>" or "project_<projectId>_<elementId>". Writes
 * always go under the client key, and also under the project key when the project id is positive.
 * Reads try the project key first and fall back to the client key. promoteFromTemplateData pulls
 * element ids out of a template data file and copies each client-keyed frame under the project key
 * as well. The Context overload of getFrame and the promotion step take the directory from the
 * host module's marker cache dir, while the String overload of putFrame uses the given path as the
 * directory.
 */
package cn.com.garrivia.editgif.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.host.EditGifModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 原图帧缓存，文件以 id 的 SHA-256 十六进制串命名（PNG）。
 * 路径取自 {@code EditGifModule.requireHost().getMarkerCacheDir()}，与标记缓存共用同一个 MarkerCache 目录。
 */
public final class GifBaseFrameCache {

    /**
     * Log tag shared by the write-failure and promotion-failure warnings.
     */
    private static final String TAG = "EditGif";
    /** 解析模板数据时最多读取的字节数 */
    private static final int MAX_PARSE_BYTES = 512 * 1024;

    /** @see #getFrame(File, long, String) */
    @Nullable
    public static Bitmap getFrame(@Nullable Context context, long projectId,
            @Nullable String clientElementId) {
        // A null context yields null before the host is consulted; the context is not used for
        // anything else.
        if (context == null) {
            return null;
        }
        File base = EditGifModule.requireHost().getMarkerCacheDir();
        return getFrame(base, projectId, clientElementId);
    }

    /** @see #putFrame(File, long, String, Bitmap) */
    public static void putFrame(@Nullable String drawTemplateDataPath, long gifProjectId, @Nullable String clientElementId,
                                @Nullable Bitmap frame) {
        if (drawTemplateDataPath == null || drawTemplateDataPath.isEmpty()) {
            return;
        }
        // The path is treated as the cache directory itself, so files land directly inside it
        // rather than in a subfolder.
        File baseDir = new File(drawTemplateDataPath);
        putFrame(baseDir, gifProjectId, clientElementId, frame);
    }

    /**
     * 从缓存读取原图帧。优先按项目工程缓存读取，找不到再按客户端元素 ID 读取。
     *
     * @param cacheDir         缓存目录
     * @param gifProjectId     项目 id，≤0 表示不使用项目缓存
     * @param clientElementId  元素 id
     */
    @Nullable
    public static Bitmap getFrame(@Nullable File cacheDir, long gifProjectId,
                                  @Nullable String clientElementId) {
        // A null directory or a null or empty element id gives null without touching the disk.
        if (cacheDir == null || clientElementId == null || clientElementId.isEmpty()) {
            return null;
        }
        // A project id of zero or below skips the project lookup. Example: project 7 with element
        // "e1" tries key "project_7_e1" first, then "client_e1".
        Bitmap projectBitmap = (gifProjectId > 0L)
                ? readFrameFile(cacheDir, "project_" + gifProjectId + "_" + clientElementId)
                : null;
        if (projectBitmap != null) {
            return projectBitmap;
        }
        return readFrameFile(cacheDir, "client_" + clientElementId);
    }

    public static void putFrame(@Nullable File cacheDir, long gifProjectId, @Nullable String clientElementId,
                                @Nullable Bitmap frame) {
        if (cacheDir == null || clientElementId == null || clientElementId.isEmpty()) {
            return;
        }
        // A null or recycled bitmap is skipped, so compress is never called on freed pixels.
        if (frame == null || frame.isRecycled()) {
            return;
        }
        // The client key is written even when a project id is given, so a later lookup with
        // project id 0 still finds the frame.
        writeFrameFile(cacheDir, "client_" + clientElementId, frame);
        if (gifProjectId > 0L) {
            writeFrameFile(cacheDir, "project_" + gifProjectId + "_" + clientElementId, frame);
        }
    }

    /**
     * 创建指定帧尺寸的副本；宽或高 ≤0 时沿用原图尺寸。
     */
    @Nullable
    public static Bitmap scaledCopy(@Nullable Bitmap source, int width, int height) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            // A non-positive dimension keeps the source's own value while the other is used as
            // given, so the aspect ratio is not preserved. Example: a 200x100 source with width 0
            // and height 50 becomes 200x50.
            int targetWidth = width > 0 ? width : source.getWidth();
            int targetHeight = height > 0 ? height : source.getHeight();
            if (source.getWidth() == targetWidth && source.getHeight() == targetHeight) {
                // When the size already matches, the method still returns a new immutable
                // ARGB_8888 copy, so the caller owns the result independently of the source.
                return source.copy(Bitmap.Config.ARGB_8888, false);
            }
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        } catch (Throwable ignored) {
            // Any failure, including running out of memory, yields null.
            return null;
        }
    }

    /**
     * 读取模板数据中的各 clientElementId，把按 clientElementId 命名的缓存帧
     * 再写一份 gif_project_id + elementId 命名的缓存。
     */
    public static void promoteFromTemplateData(@Nullable Context context, long gifProjectId,
                                               @Nullable File templateDataFile) {
        // Only positive project ids are promoted, because putFrame writes a project-keyed file
        // only for a positive id.
        if (context == null || gifProjectId <= 0L
                || templateDataFile == null || !templateDataFile.exists() || !templateDataFile.isFile()) {
            return;
        }
        try {
            ArrayList<String> ids = parseClientElementIds(templateDataFile);
            if (ids.isEmpty()) {
                return;
            }
            File cacheDir = EditGifModule.requireHost().getMarkerCacheDir();
            for (String eid : ids) {
                if (eid.isEmpty()) {
                    continue;
                }
                // Project id 0 makes getFrame read only the client-keyed file.
                Bitmap frame = getFrame(cacheDir, 0L, eid);
                if (frame == null) {
                    continue;
                }
                try {
                    // putFrame also rewrites the client-keyed file with the same pixels before
                    // writing the project-keyed one.
                    putFrame(cacheDir, gifProjectId, eid, frame);
                } finally {
                    if (!frame.isRecycled()) {
                        // The decoded copy belongs to this loop, so it is recycled even if writing
                        // throws.
                        frame.recycle();
                    }
                }
            }
        } catch (Throwable e) {
            // A failure ends the whole loop, so any ids not yet processed stay unpromoted; the
            // failure is only logged.
            Log.w(TAG, "GIF_BASE_FRAME_CACHE_PROMOTE_FAILED", e);
        }
    }

    @Nullable
    public static Bitmap readFrameFile(@NonNull File cacheDir, @NonNull String id) {
        try {
            // Hashing the id makes any characters in element ids usable in a file name; the name
            // is always 64 hex characters plus ".png".
            String fileName = sha256Hex(id) + ".png";
            File f = new File(cacheDir, fileName);
            // A missing or zero-length file counts as a cache miss.
            if (!f.exists() || !f.isFile() || f.length() <= 0L) {
                return null;
            }
            Bitmap decoded = BitmapFactory.decodeFile(f.getAbsolutePath());
            // Returns a mutable ARGB_8888 copy of the decoded bitmap so callers can draw on it;
            // data that cannot be decoded gives null.
            return decoded == null ? null
                    : decoded.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void writeFrameFile(@NonNull File cacheDir, @NonNull String id, @NonNull Bitmap frame) {
        try {
            // If the directory is absent and cannot be created, the frame is dropped without
            // logging.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return;
            }
            File out = new File(cacheDir, sha256Hex(id) + ".png");
            // Try-with-resources closes the stream even when compress throws. An existing file
            // with the same key is overwritten, and the quality 100 argument has no effect for
            // lossless PNG.
            try (FileOutputStream fos = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (Throwable e) {
            Log.w(TAG, "GIF_BASE_FRAME_CACHE_WRITE_FAILED id=" + id, e);
        }
    }

    /** 只在 "elementList" 之前的部分查找 clientElementId。 */
    @NonNull
    public static ArrayList<String> parseClientElementIds(@NonNull File templateDataFile) throws IOException {
        ArrayList<String> out = new ArrayList<>();
        // The buffer is capped at MAX_PARSE_BYTES, so ids past the first 512 KiB are not seen. A
        // single read call fills it, and n is the count that call returned.
        byte[] bytes = new byte[(int) Math.min(templateDataFile.length(), MAX_PARSE_BYTES)];
        int n;
        try (FileInputStream fis = new FileInputStream(templateDataFile)) {
            n = fis.read(bytes);
        }
        // An empty file gives a zero-length buffer, and then an empty list.
        if (n <= 0) {
            return out;
        }
        String body = new String(bytes, 0, n, StandardCharsets.UTF_8);
        int clientListIdx = body.indexOf("\"elementList\"");
        // Without an "elementList" key, the whole text that was read is searched.
        String clientHeader = clientListIdx >= 0 ? body.substring(0, clientListIdx) : body;
        // Matches a quoted clientElementId key with a non-empty quoted string value, allowing
        // whitespace around the colon. Example: "clientElementId" : "a1" captures a1. Duplicates
        // are kept in file order.
        Pattern idPattern = Pattern.compile("\"clientElementId\"\\s*:\\s*\"([^\"]+)\"");
        Matcher matcher = idPattern.matcher(clientHeader);
        while (matcher.find()) {
            out.add(matcher.group(1));
        }
        return out;
    }

    @NonNull
    public static String sha256Hex(@NonNull String value) throws NoSuchAlgorithmException {
        // A fresh MessageDigest is obtained on each call, so no digest state is shared between
        // calls.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hashed = digest.digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder(hashed.length * 2);
        for (byte b : hashed) {
            // Masking with 0xff turns a negative byte into 0–255, so each byte prints as exactly
            // two hex digits. Example: -1 becomes "ff", and 32 digest bytes give 64 characters.
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }
}
