/*
 * Uploads a GIF with its JSON template data as a multipart POST and reports the result on the main
 * thread. upload reads up to 128 KB of the data file and finds the "frameList" key. It rewrites or
 * inserts the isShare field in the text before that key, then writes the new prefix plus the rest
 * of the source to a cache file. If any step fails, the source file is sent unchanged.
 * uploadTemplate sends the request and retries once after 800 ms on transient errors. It deletes
 * the temporary copy and turns the server reply into a template id or an error message.
 */
package cn.com.garrivia.editgif;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.utils.UserProfileUtil;

import callbacks.MainThreadResultRunnable;

import com.google.gson.JsonParseException;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import strings.StringBuilds;

public final class GifTemplateUploadService {

    /**
     * Receives the template id on success, or a message and an optional cause on failure; every
     * result is posted through mainHandler.
     */
    public interface UploadCallback {
        void onSuccess(long templateId);

        void onFailure(@NonNull String message, @Nullable Throwable throwable);
    }

    /**
     * Matches isShare with the value true, false, null, 0, 1, "true" or "false", so upload can
     * replace it with a plain boolean.
     */
    public static final Pattern isSharePattern = Pattern.compile("\\\"isShare\\\"\\s*:\\s*(true|false|null|0|1|\\\"true\\\"|\\\"false\\\")");

    /**
     * Captures the digits of the first id or templateId field. This serves as a fallback id when
     * the server returns no positive id.
     */
    public static final Pattern templateIdPattern = Pattern.compile("\\\"(?:id|templateId)\\\"\\s*:\\s*(\\d+)");

    /**
     * The key is held as bytes and searched in raw bytes, so the offset found is a byte position
     * usable with the file channel.
     */
    public static final byte[] frameListKey = "\"frameList\"".getBytes(StandardCharsets.UTF_8);

    /**
     * The retry and every callback are posted here, so they run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The file is deleted only when its path differs from the source, so the caller's data file is
     * never removed. A failed delete is deferred to VM exit.
     */
    public static void deleteIfDifferent(File uploadDataFile, File sourceDataFile) {
        if (!uploadDataFile.getAbsolutePath().equals(sourceDataFile.getAbsolutePath()) && uploadDataFile.exists()) {
            if (!uploadDataFile.delete()) {
                uploadDataFile.deleteOnExit();
            }
        }
    }

    /**
     * attempt starts at 0, and the retry passes attempt + 1, so at most one retry is made.
     * Timeouts are 30 s to connect, 5 min each to read and write, and 6 min for the whole call.
     */
    public static void uploadTemplate(Context appContext, File gifFile, File sourceDataFile, File uploadDataFile, UploadCallback callback, int attempt) {
        OkHttpUtils.post()
                .url(ApiEndpoints.GIF_TEMPLATE_SAVE_URL)
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .addHeader("tenant-id", "1")
                .addHeader("Connection", "close")
                .addFile("data", uploadDataFile.getName(), uploadDataFile, MediaType.parse("application/json; charset=utf-8"))
                .addFile("gifFile", gifFile.getName(), gifFile, MediaType.parse("image/gif"))
                .build()
                .connTimeOut(TimeUnit.SECONDS.toMillis(30))
                .writeTimeOut(TimeUnit.MINUTES.toMillis(5))
                .readTimeOut(TimeUnit.MINUTES.toMillis(5))
                .callTimeOut(TimeUnit.MINUTES.toMillis(6))
                .execute(new GenericsBeanCallback<CommonResult<Long>>() {
                    // Returning true treats every HTTP status as valid, so the body is parsed
                    // whatever the status code.
                    @Override
                    public boolean validateReponse(Response response, int id) {
                        return true;
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        // A cancelled call only removes the temporary copy and posts no callback.
                        if (call != null && call.isCanceled()) {
                            deleteIfDifferent(uploadDataFile, sourceDataFile);
                            return;
                        }
                        Log.w("Sticker_Tag", "GIF template upload failed, attempt=" + attempt
                                + ", gifBytes=" + gifFile.length()
                                + ", dataBytes=" + uploadDataFile.length(), ex);
                        // Only the first attempt is retried, and only on transient network errors.
                        if (attempt < 1 && isTransientNetworkError(ex)) {
                            // The copy is not deleted on this path, so the retry sends the same
                            // file.
                            mainHandler.postDelayed(() -> uploadTemplate(appContext, gifFile, sourceDataFile, uploadDataFile, callback, attempt + 1), 800L);
                            return;
                        }

                        deleteIfDifferent(uploadDataFile, sourceDataFile);
                        // A JSON parse failure with no response code gets the dedicated
                        // parse-error text.
                        if (ex instanceof JsonParseException && getResponseCode() <= 0) {
                            mainHandler.post(new MainThreadResultRunnable(callback, appContext.getString(R.string.save_failed_response_parse_error), 4, ex));
                            return;
                        }
                        // With a response code, the message carries the status and the cut body.
                        // Without one, it gives both file sizes and the exception message, or the
                        // exception class name when the message is empty.
                        String message = getResponseCode() > 0
                                ? appContext.getString(R.string.save_failed_with_reason, formatHttpError(getResponseCode(), getResponseBody()))
                                : appContext.getString(R.string.gif_upload_network_interrupted,
                                        formatByteSize(gifFile.length()),
                                        formatByteSize(uploadDataFile.length()),
                                        !TextUtils.isEmpty(ex == null ? null : ex.getMessage()) ? ex.getMessage() : (ex == null ? "" : ex.getClass().getSimpleName()));
                        mainHandler.post(new MainThreadResultRunnable(callback, message, 4, ex));
                    }

                    @Override
                    public void onResponse(CommonResult<Long> response, int id) {
                        // This is read before deleteIfDifferent can remove the copy, because the
                        // fallback id comes from that file.
                        long responseTemplateId = extractTemplateIdFromJsonHead(uploadDataFile);
                        deleteIfDifferent(uploadDataFile, sourceDataFile);
                        if (response == null) {
                            mainHandler.post(new MainThreadResultRunnable(callback, appContext.getString(R.string.save_failed_response_parse_error), 4, null));
                            return;
                        }
                        // Codes 0 and 1008009001 both count as success; any other code becomes a
                        // failure message.
                        boolean sucepted = response.getCode() == 0 || response.getCode() == 1008009001;
                        Long responseData = response.getData();
                        // A positive server id wins. Otherwise the id from the data file head is
                        // used, which is 0 when none was found.
                        long templateId = (responseData != null && responseData > 0) ? responseData : responseTemplateId;
                        if (sucepted) {
                            mainHandler.post(new CallbackRunnable(0, templateId, callback));
                            return;
                        }
                        // An empty server message falls back to the HTTP code and body.
                        String message = TextUtils.isEmpty(response.getMsg())
                                ? formatHttpError(getResponseCode(), getResponseBody())
                                : response.getMsg();
                        mainHandler.post(new MainThreadResultRunnable(callback, appContext.getString(R.string.save_failed_with_reason, message), 4, null));
                    }
                });
    }

    /**
     * A SocketException counts as transient, as does a message containing connection reset, broken
     * pipe or unexpected end of stream in any case. A null exception gives false.
     */
    private static boolean isTransientNetworkError(Exception ex) {
        if (ex instanceof SocketException) {
            return true;
        }
        String message = ex == null || ex.getMessage() == null ? "" : ex.getMessage();
        String lower = message.toLowerCase(Locale.US);
        return lower.contains("connection reset")
                || lower.contains("broken pipe")
                || lower.contains("unexpected end of stream");
    }

    /**
     * Units are powers of 1024: 512 gives 512B, 1536 gives 1.5KB, and 3,145,728 gives 3.00MB. MB
     * is the largest unit.
     */
    public static String formatByteSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + "B";
        }
        double kb = bytes / 1024d;
        if (kb < 1024d) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024d;
        return String.format(Locale.US, "%.2fMB", mb);
    }

    /**
     * The body is trimmed and cut to 160 characters, so code 500 with body " oops " gives "HTTP
     * 500 oops". An empty body passes only the code and "HTTP " to
     * StringBuilds.concatIntWithString.
     */
    public static String formatHttpError(int responseCode, String responseBody) {
        String body = responseBody == null ? "" : responseBody.trim();
        if (body.length() > 160) {
            body = body.substring(0, 160);
        }
        return body.isEmpty() ? StringBuilds.concatIntWithString(responseCode, "HTTP ") : "HTTP " + responseCode + " " + body;
    }

    /**
     * Scans the first 64 KB with one read, which may return fewer bytes. A missing file, no match,
     * an I/O error or a number too large for a long all give 0.
     */
    private static long extractTemplateIdFromJsonHead(File jsonFile) {
        if (jsonFile == null || !jsonFile.isFile()) {
            return 0L;
        }
        // The size is capped at 65,536, so the int cast cannot overflow. An empty file gives a
        // zero-length buffer, whose read returns 0 and leads to the early return.
        byte[] prefixBytes = new byte[(int) Math.min(jsonFile.length(), 64 * 1024)];
        try (FileInputStream fis = new FileInputStream(jsonFile)) {
            int read = fis.read(prefixBytes);
            if (read <= 0) {
                return 0L;
            }
            Matcher matcher = templateIdPattern.matcher(new String(prefixBytes, 0, read, StandardCharsets.UTF_8));
            return matcher.find() ? Long.parseLong(matcher.group(1)) : 0L;
        } catch (IOException | NumberFormatException e) {
            return 0L;
        }
    }

    // Returns the first index of pattern within the first length bytes of data, or -1.
    private static int indexOf(byte[] data, int length, byte[] pattern) {
        // An empty pattern or a range shorter than the pattern gives -1 instead of a match at 0.
        if (pattern.length == 0 || length < pattern.length) {
            return -1;
        }
        outer:
        for (int start = 0; start <= length - pattern.length; start++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[start + j] != pattern[j]) {
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    /**
     * Writes the new prefix, then copies the source from frameListPosition to its end byte for
     * byte. frameListPosition is a byte offset into the source. An empty result returns null, so
     * the caller falls back to the source.
     */
    public static File writeTemplateDataFrom(File sourceDataFile, File targetDataFile, int frameListPosition,
                                              String jsonPrefix) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(targetDataFile);
             FileInputStream fis = new FileInputStream(sourceDataFile)) {
            fos.write(jsonPrefix.getBytes(StandardCharsets.UTF_8));
            // Moving the channel position also moves the stream's read point, so the copy loop
            // starts at the key.
            fis.getChannel().position(frameListPosition);

            byte[] buffer = new byte[256 * 1024];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
        }
        return targetDataFile.length() > 0 ? targetDataFile : null;
    }

    public static void upload(@NonNull Context context, @NonNull File gifFile, @NonNull File sourceDataFile,
                       boolean isShare, @NonNull UploadCallback callback) {
        // This defaults to the source and is replaced only when a patched copy is written.
        File uploadDataFile = sourceDataFile;

        File cacheDir = context.getCacheDir();
        NumericLiteralCursor fieldToken = null;
        // Only the first 128 KB, from one read, is searched. A key further in means no patch is
        // made.
        int prefixLength = (int) Math.min(sourceDataFile.length(), 128 * 1024);
        if (prefixLength > 0) {
            byte[] prefixBytes = new byte[prefixLength];
            try (FileInputStream fis = new FileInputStream(sourceDataFile)) {
                int read = fis.read(prefixBytes);
                int frameListPosition = read > 0 ? indexOf(prefixBytes, read, frameListKey) : -1;
                // Offset 0 is treated like not found, so a patch needs some text before the key.
                if (frameListPosition > 0) {
                    // The text before the key and the key's byte offset are kept together. The
                    // offset is where the copy later resumes reading from the source.
                    fieldToken = new NumericLiteralCursor(new String(prefixBytes, 0, frameListPosition, StandardCharsets.UTF_8), frameListPosition);
                }
            } catch (IOException e) {
                Log.e("Sticker_Tag", "Unable to read GIF template data prefix", e);
                fieldToken = null;
            }
        }
        if (fieldToken != null) {
            try {
                // Only the first match is rewritten. With isShare true, "isShare": "false" becomes
                // "isShare":true.
                String jsonPrefix = isSharePattern.matcher(fieldToken.text).replaceFirst("\"isShare\":" + isShare);
                // If no field is present, it is appended directly before the key, with a comma
                // separating it from "frameList".
                if (!jsonPrefix.contains("\"isShare\"")) {
                    jsonPrefix += "\"isShare\":" + isShare + ",";
                }
                // The copy gets a timestamped name in the cache dir, and deleteIfDifferent removes
                // it once the request ends.
                File shareDataFile = new File(cacheDir, "gif_template_data_share_" + System.currentTimeMillis() + ".json");
                uploadDataFile = writeTemplateDataFrom(sourceDataFile, shareDataFile, fieldToken.position, jsonPrefix);
                if (uploadDataFile == null) {
                    uploadDataFile = sourceDataFile;
                }
            } catch (IOException | RuntimeException e) {
                Log.e("Sticker_Tag", "Unable to patch GIF template share data", e);
                uploadDataFile = sourceDataFile;
            }
        }

        // The callbacks and the retry capture only the application context, not the context passed
        // in.
        Context appContext = context.getApplicationContext();
        uploadTemplate(appContext, gifFile, sourceDataFile, uploadDataFile, callback, 0);
    }
}
