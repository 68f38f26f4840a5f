/*
 * Resolves URIs and paths to local files. writeFile maps file and scheme-less URIs straight to a
 * File for their path, and copies content URIs into the cache directory through writeFileFromIS;
 * getSandboxPath and getFilename stand apart.
 */
package cn.com.garrivia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public final class FileUtil {
    @Nullable
    public static String getFilename(Context context, Uri uri) {
        // Null when no DocumentFile can be built for the URI; the name itself may also be null.
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return null;
        }

        return documentFile.getName();
    }

    /**
     * 获取APP沙盒路径（内部存储/外部存储）
     *
     * @param context 上下文
     * @return 沙盒路径
     */
    public static String getSandboxPath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        // Prefers the app's external files directory and falls back to internal files storage when
        // it is unavailable; the returned path ends with a separator.
        File isDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
        File customFile = new File(isDir, "Sandbox");
        customFile.mkdirs();
        return customFile.getAbsolutePath() + File.separator;
    }

    @Nullable
    public static File writeFile(Context ctx, @Nullable String path) {
        return writeFile(ctx, UriUtils.parseUri(path));
    }

    public static boolean writeFileFromIS(
            InputStream inputStream,
            OutputStream outputStream) {
        // Closing the buffered wrappers also closes the caller's streams, so neither can be reused
        // after this call; any I/O failure yields false.
        try (
                BufferedInputStream in = new BufferedInputStream(inputStream);
                BufferedOutputStream out = new BufferedOutputStream(outputStream);
        ) {
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    @Nullable
    public static File writeFile(Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        // File URIs and bare paths map straight to a File; nothing is copied and existence is not
        // checked.
        if ("file".equals(scheme) || scheme == null) {
            String path = uri.getPath();
            return path != null ? new File(path) : null;
        }

        // Only content URIs are copied; every other scheme yields null.
        if (!"content".equals(scheme)) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        if (extension == null || extension.isEmpty()) {
            // Example: image/png maps to .png, while an unmapped or missing type gives .tmp.
            extension = ".tmp";
        } else {
            extension = "." + extension;
        }

        File outFile = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + extension);

        try (
                InputStream inputStream = resolver.openInputStream(uri);
                OutputStream outputStream = new FileOutputStream(outFile)
        ) {
            // A null stream or a failed copy deletes the partial file, so no half-written upload
            // is returned.
            if (inputStream == null || !writeFileFromIS(inputStream, outputStream)) {
                outFile.delete();
                return null;
            }
        } catch (IOException e) {
            outFile.delete();
            return null;
        }

        return outFile;
    }
}
