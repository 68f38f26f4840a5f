/*
 * Rewrites a template file by editing only the text that comes before its "frameList" key and
 * streaming everything from that key onward unchanged into a new file in the app cache.
 * readTemplatePrefix scans the first 128 KiB for the key bytes and returns the preceding text
 * together with the key's byte offset. createConfirmDataFile rewrites or appends the gifLoop,
 * gifSizePercent and categoryId entries in that text. writeTemplateWithHeader then writes the new
 * header and copies the source from that byte offset to the end. Any IOException or
 * RuntimeException during this is logged and turns into a null result.
 */
package cn.com.garrivia.editgif.service;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.NumericLiteralCursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class GifTemplateDataFiles {
    /**
     * The "frameList" key must start within the first 131072 bytes (128 KiB), or
     * readTemplatePrefix returns null.
     */
    private static final int HEADER_SCAN_LIMIT_BYTES = 131072;
    private static final int FILE_COPY_BUFFER_BYTES = 256 * 1024;
    /**
     * Matches a gifLoop entry whose value is a quoted string, with optional whitespace around the
     * colon, so `"gifLoop" : "3"` is matched in full.
     */
    public static final Pattern GIF_LOOP_PATTERN = Pattern.compile("\"gifLoop\"\\s*:\\s*\"[^\"]*\"");
    /**
     * The value must be plain decimal digits, as in `"gifSizePercent": 80`.
     */
    public static final Pattern GIF_SIZE_PERCENT_PATTERN =
            Pattern.compile("\"gifSizePercent\"\\s*:\\s*\\d+");
    public static final byte[] FRAME_LIST_KEY_BYTES =
            "\"frameList\"".getBytes(StandardCharsets.UTF_8);

    /** Reads the text before the "frameList" key together with its byte offset. */
    public static NumericLiteralCursor readTemplatePrefix(File sourceFile) throws IOException {
        // The cast to int is safe because the result never exceeds HEADER_SCAN_LIMIT_BYTES; an
        // empty file gives 0 and returns null.
        int headerLength = (int) Math.min(sourceFile.length(), HEADER_SCAN_LIMIT_BYTES);
        if (headerLength <= 0) {
            return null;
        }
        byte[] headerBytes = new byte[headerLength];
        int actualLength;
        try (FileInputStream inputStream = new FileInputStream(sourceFile)) {
            // A single read may fill less than the buffer, so actualLength, not headerLength,
            // bounds the search below.
            actualLength = inputStream.read(headerBytes);
        }
        if (actualLength <= 0) {
            return null;
        }
        int frameListIndex = indexOf(headerBytes, actualLength, FRAME_LIST_KEY_BYTES);
        // Both a missing key (-1) and a key at offset 0 return null, so at least one byte must
        // come before the key.
        if (frameListIndex <= 0) {
            return null;
        }
        // Only the bytes before the key are decoded, so the stored position is a byte offset into
        // the file rather than a character count, and multi-byte characters in the header do not
        // shift it.
        String headerText = new String(headerBytes, 0, frameListIndex, StandardCharsets.UTF_8);
        return new NumericLiteralCursor(headerText, frameListIndex);
    }

    /**
     * The output is the header's UTF-8 bytes followed by the source bytes from sourceStart to the
     * end of the file, so the header can be longer or shorter than the prefix it replaces. Returns
     * null when the finished file is empty.
     */
    public static File writeTemplateWithHeader(
            File sourceFile,
            File targetFile,
            int sourceStart,
            String header
    ) throws IOException {
        byte[] buffer = new byte[FILE_COPY_BUFFER_BYTES];
        try (FileOutputStream outputStream = new FileOutputStream(targetFile);
             FileInputStream inputStream = new FileInputStream(sourceFile)) {
            outputStream.write(header.getBytes(StandardCharsets.UTF_8));
            // Moving the channel position skips the original prefix, so the copy resumes exactly
            // at the "frameList" key.
            inputStream.getChannel().position(sourceStart);
            int readBytes;
            while ((readBytes = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, readBytes);
            }
            outputStream.flush();
        }
        // Checked after the streams close, so the length reflects the flushed file.
        return targetFile.length() <= 0L ? null : targetFile;
    }

    /**
     * Returns the new cache file, or null when the key cannot be found or any step fails. Example:
     * with the header `{"gifLoop":"1",`, gifLoop "0" and gifSizePercent 50, the header becomes
     * `{"gifLoop":"0","gifSizePercent":50,"categoryId":0,` and is followed by `"frameList"...`.
     */
    @Nullable
    public static File createConfirmDataFile(
            @NonNull Context context,
            @NonNull File sourceFile,
            @NonNull String gifLoop,
            int gifSizePercent
    ) {
        try {
            NumericLiteralCursor cursor = readTemplatePrefix(sourceFile);
            if (cursor == null) {
                return null;
            }
            String header = cursor.text;
            String updatedHeader = GIF_LOOP_PATTERN
                    .matcher(header)
                    .replaceAll("\"gifLoop\":\"" + gifLoop + "\"");
            updatedHeader = GIF_SIZE_PERCENT_PATTERN
                    .matcher(updatedHeader)
                    .replaceAll("\"gifSizePercent\":" + gifSizePercent);
            // Missing keys are appended at the end of the prefix, directly before "frameList",
            // each ending with a comma so the key that follows stays separated.
            if (!updatedHeader.contains("\"gifLoop\"")) {
                updatedHeader = updatedHeader + "\"gifLoop\":\"" + gifLoop + "\",";
            }
            if (!updatedHeader.contains("\"gifSizePercent\"")) {
                updatedHeader = updatedHeader + "\"gifSizePercent\":" + gifSizePercent + ",";
            }
            if (!updatedHeader.contains("\"categoryId\"")) {
                updatedHeader = updatedHeader + "\"categoryId\":0,";
            }

            // The millisecond timestamp keeps repeated calls from reusing the same file name.
            File outputFile = new File(
                    context.getCacheDir(),
                    "gif_template_data_confirm_" + System.currentTimeMillis() + ".json"
            );
            return writeTemplateWithHeader(sourceFile, outputFile, cursor.position, updatedHeader);
        } catch (IOException | RuntimeException e) {
            Log.e("EditGif", "GIF_TEMPLATE_CONFIRM_DATA_ADJUST_FAILED", e);
            return null;
        }
    }

    /**
     * Naive byte search that returns the first offset where needle occurs within bytes[0,
     * byteCount), or -1. An empty needle also returns -1.
     */
    private static int indexOf(byte[] bytes, int byteCount, byte[] needle) {
        if (needle.length == 0 || byteCount < needle.length) {
            return -1;
        }
        // end is the last start index at which the needle still fits, e.g. byteCount 20 and an
        // 11-byte needle give end 9.
        int end = byteCount - needle.length;
        for (int start = 0; start <= end; start++) {
            boolean matched = true;
            for (int needleIndex = 0; needleIndex < needle.length; needleIndex++) {
                if (bytes[start + needleIndex] != needle[needleIndex]) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                return start;
            }
        }
        return -1;
    }

}
