/*
 * Manages the files the frame pipeline works on: copying a URI's content into the input cache
 * directory, and deleting or creating directories; resetDirectory combines deleteRecursively and
 * ensureDirectory to leave an existing, empty directory.
 */
package cn.com.garrivia.editgif.video.toolbox;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;

import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.editgif.video.GifVideoConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件转换工具类
 */
public final class GifFileUtils {

    /**
     * Deletes children depth-first, then the path itself, and returns false at the first failure;
     * anything removed before that failure stays removed. A plain file lists as null and is
     * deleted directly.
     */
    public static boolean deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static void ensureDirectory(File directory) throws IOException {
        // Passes when the path exists or mkdirs creates it, but an existing regular file at that
        // path still throws.
        if (directory.exists() || directory.mkdirs()) {
            if (!directory.isDirectory()) {
                throw new IOException("Path is not a directory: " + directory.getAbsolutePath());
            }
            return;
        }
        throw new IOException("Unable to create directory: " + directory.getAbsolutePath());
    }

    @NonNull
    public static String copyToInputDirectory(@NonNull Uri uri) throws IOException {
        File inputDirectory = GifVideoConstants.getInputDirectory();
        ensureDirectory(inputDirectory);

        String displayName;
        try (Cursor cursor = EditGifModule.requireContext()
                .getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                displayName = index >= 0 ? cursor.getString(index) : uri.getLastPathSegment();
            } else {
                displayName = uri.getLastPathSegment();
            }
        } catch (RuntimeException ignored) {
            // Fall back to the URI's last path segment.
            displayName = uri.getLastPathSegment();
        }

        // A null or blank display name becomes a timestamp name, so the suffix is never empty.
        if (displayName == null || displayName.trim().isEmpty()) {
            displayName = "video_" + System.currentTimeMillis();
        }

        // Each character other than letters, digits, dot, underscore and dash becomes an
        // underscore, e.g. "my clip (1).mp4" becomes "my_clip__1_.mp4"; the millisecond prefix
        // separates copies made at different times.
        String safeName = displayName.replaceAll("[^A-Za-z0-9._-]", "_");
        File outFile = new File(inputDirectory, System.currentTimeMillis() + "_" + safeName);

        byte[] buffer = new byte[128 * 1024];
        try (InputStream inputStream = EditGifModule.requireContext().getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(outFile)) {
            // The output file already exists by this point, so a null stream leaves an empty file
            // behind.
            if (inputStream == null) {
                throw new IOException("Unable to open input URI: " + uri);
            }
            int read;
            while ((read = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        }

        return outFile.getAbsolutePath();
    }

    public static void resetDirectory(@NonNull File directory) throws IOException {
        // A missing directory is just created; an existing one is deleted whole and then recreated
        // empty.
        if (directory.exists() && !deleteRecursively(directory)) {
            throw new IOException("Unable to clear directory: " + directory.getAbsolutePath());
        }
        ensureDirectory(directory);
    }
}
