/*
 * Determines an image file's MIME type. It first looks up the file name's extension in the
 * platform MimeTypeMap. If that finds nothing, it reads the first bytes of the file and matches
 * them against GIF, PNG, JPEG and WebP signatures. Unrecognized or unreadable content resolves to
 * PNG, so callers never receive null. isGif relies on the same resolution.
 */
package cn.com.garrivia.utils;

import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public final class MediaFileTypeResolver {

    private static final String JPEG_MIME = "image/jpeg";
    private static final String PNG_MIME = "image/png";
    private static final String GIF_MIME = "image/gif";
    private static final String WEBP_MIME = "image/webp";

    @NonNull
    public static String resolveMimeType(@NonNull File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        if (extension != null && !extension.isEmpty()) {
            // The extension is lowercased before the lookup, so a name such as "a.JPG" matches the
            // same way as "a.jpg".
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
            if (mimeType != null && !mimeType.isEmpty()) {
                return mimeType;
            }
        }

        // Twelve bytes cover the longest test, the WebP one, which reads offsets 8 to 11. Each
        // test first checks the count that read returned, because a short file fills only part of
        // the buffer.
        byte[] header = new byte[12];
        try (FileInputStream input = new FileInputStream(file)) {
            int length = input.read(header);
            if (length >= 6
                    && header[0] == 'G'
                    && header[1] == 'I'
                    && header[2] == 'F'
                    && header[3] == '8'
                    && (header[4] == '7' || header[4] == '9')
                    && header[5] == 'a') {
                return GIF_MIME;
            }
            if (length >= 8
                    && (header[0] & 0xFF) == 0x89
                    && header[1] == 0x50
                    && header[2] == 0x4E
                    && header[3] == 0x47) {
                return PNG_MIME;
            }
            if (length >= 3
                    && (header[0] & 0xFF) == 0xFF
                    && (header[1] & 0xFF) == 0xD8
                    && (header[2] & 0xFF) == 0xFF) {
                return JPEG_MIME;
            }
            if (length >= 12
                    && header[0] == 'R'
                    && header[1] == 'I'
                    && header[2] == 'F'
                    && header[3] == 'F'
                    && header[8] == 'W'
                    && header[9] == 'E'
                    && header[10] == 'B'
                    && header[11] == 'P') {
                return WEBP_MIME;
            }
        } catch (IOException ignored) {
            // Fall back to PNG for unreadable content.
        }
        return PNG_MIME;
    }

    public static boolean isGif(@NonNull File file) {
        return GIF_MIME.equals(resolveMimeType(file));
    }
}
