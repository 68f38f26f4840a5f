/*
 * Keeps cutout models ready in app storage. A spec is installed either from a bundled asset or
 * from a list of HTTP sources. A cached file counts as ready only when a marker file beside it
 * holds the spec's expected digest. Queries and getters go through resolveModel, which installs
 * asset models on demand and otherwise checks the cached file and its marker. Downloads run on one
 * background thread: startDownload queues downloadRequired, which fetches each missing spec
 * through downloadWithRetry, downloadOnce and openConnection into a ".download" file, verifies it,
 * renames it into place and only then writes the marker; every listener callback is posted to the
 * main thread.
 */
package cn.com.garrivia.editimage.processor;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import models.DownloadCancelledException;
import models.ModelSpec;
import app.tasks.NamedThreadFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理抠图模型的按需下载和完整性校验。
 */
public final class AiModelManager {

    /**
     * Returned by download, downloadModNet and startDownload. The object actually handed out is an
     * HttpDownloadHandle, whose releaseRequested flag the download loops poll.
     */
    public interface DownloadHandle {
        void cancel();
        boolean isCancelled();
    }

    /**
     * Every call this class makes on a listener is posted through mainHandler, so the callbacks
     * run on the main looper. A cancelled download ends with no callback at all.
     */
    public interface DownloadListener {
        void onProgress(int percent);
        void onSuccess();
        void onFailure(@NonNull String message);
    }

    /**
     * Specs with an empty source array can only be prepared by resolveModel. If one of them is
     * still missing when downloadRequired reaches it, downloadRequired fails with an IOException.
     */
    public static final ModelSpec objectModel = new ModelSpec("deeplabv3_2.tflite", new String[0],
            "deeplabv3_2.tflite", "SHA-256",
            "be7dd44f277361dd37e0246682510a71b61e3aaa4fb6c52a36a8cac8b5dbb5a5", 142L);
    public static final ModelSpec portraitModel = new ModelSpec("u2netp.onnx", new String[0],
            "u2netp.onnx", "SHA-256",
            "d7060f4bd0a1f6e16b8711ef95c22a17e2bc19fbf241c9e64a92c82206685650", 370L);
    public static final ModelSpec humanPartsModel = new ModelSpec(null, new String[]{
            "https://storage.googleapis.com/mediapipe-models/image_segmenter/selfie_multiclass_256x256/float32/1/selfie_multiclass_256x256.tflite",
            "https://files.example/model/selfie_multiclass_256x256.tflite"},
            "selfie_multiclass_256x256.tflite", "SHA-256",
            "189f754287dd0665bfab37b20ac766c2aa9b11d8d4022b929abbf08fa0ff073c", 142L);
    public static final ModelSpec modNetModel = new ModelSpec(null, new String[]{
            "https://files.example/model/modnet.onnx",
            "https://gitee.com/example-dev/example-res/raw/master/model/modnet.onnx"},
            "modnet.onnx", "SHA-256",
            "546d9e4c003808da6a5cb7316478b544b2d68326efbfa9366a7dc9756aa543fc", 402L);
    public static final ModelSpec interactiveModel = new ModelSpec(null, new String[]{
            "https://storage.googleapis.com/mediapipe-models/interactive_segmenter_v2/magic_touch/int8/latest/interactive_segmentation.task",
            "https://files.example/model/interactive_segmentation.task"},
            "interactive_segmentation.task", "SHA-256",
            "c49484df32bf9713d54f2f2d281cde6b12c3f552baf7af075ceab41456f27c6f", 150L);
    public static final ModelSpec smartModel = new ModelSpec(null, new String[]{
            "https://hf-mirror.com/example-user/rembg/resolve/main/isnet-general-use.onnx?download=true",
            "https://huggingface.co/example-user/rembg/resolve/main/isnet-general-use.onnx?download=true",
            "https://files.example/model/isnet-general-use.onnx"},
            "isnet-general-use.onnx", "MD5", "68a8b4ba309d4bcec0ecf8cb99c9d4c6", 411L);
    /**
     * Used when the cutout type is null, both by areModelsReady and by specsFor.
     */
    public static final ModelSpec[] defaultModels = {
            humanPartsModel, interactiveModel
    };
    /**
     * Volatile so the unlocked first read in getInstance sees a fully constructed manager.
     */
    public static volatile AiModelManager instance;

    /**
     * Holds each model file, its ".download" temp file and its ".sha256" marker, all named from
     * spec.fileName.
     */
    public final File modelDir;
    public final AssetManager assets;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so a second download request queues behind the first instead of
     * writing the same temp file concurrently.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(14));

    public AiModelManager(@NonNull Context context) {
        // Takes the application context so the long-lived singleton does not keep the caller's
        // context. It falls back to the given context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext();
        if (appContext == null) appContext = context;
        modelDir = new File(appContext.getFilesDir(), "cutout_models");
        assets = appContext.getAssets();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and instance is
     * re-read inside it so only one manager is ever created. Later calls ignore their context
     * argument.
     */
    public static @NonNull AiModelManager getInstance(@NonNull Context context) {
        AiModelManager result = instance;
        if (result == null) {
            synchronized (AiModelManager.class) {
                result = instance;
                if (result == null) instance = result = new AiModelManager(context);
            }
        }
        return result;
    }

    /**
     * Runs on the calling thread and may copy bundled assets to disk through resolveModel. It
     * returns false as soon as one default spec cannot be resolved.
     */
    public boolean areModelsReady() {
        for (ModelSpec spec : defaultModels) {
            if (resolveModel(spec) == null) return false;
        }
        return true;
    }

    /**
     * An unmatched type yields an empty spec list, so this returns true for it.
     */
    public boolean hasModelsFor(@Nullable AutoCutoutType type) {
        for (ModelSpec spec : specsFor(type)) {
            if (resolveModel(spec) == null) return false;
        }
        return true;
    }

    public boolean hasModNetModel() {
        return resolveModel(modNetModel) != null;
    }

    public @Nullable File getObjectModel() {
        return resolveModel(objectModel);
    }

    public @Nullable File getPortraitModel() {
        return resolveModel(portraitModel);
    }

    public @Nullable File getHumanPartsModel() {
        return resolveModel(humanPartsModel);
    }

    public @Nullable File getModNetModel() {
        return resolveModel(modNetModel);
    }

    public @Nullable File getInteractiveModel() {
        return resolveModel(interactiveModel);
    }

    public @Nullable File getAnimalModel() {
        return resolveModel(portraitModel);
    }

    public @Nullable File getSmartModel() {
        return resolveModel(smartModel);
    }

    /**
     * Asset-backed specs are skipped because they are installed from the APK, not downloaded. The
     * && also keeps resolveModel from copying those assets here. For example, with both default
     * models missing, a null type sums 142 + 150 = 292.
     */
    public long getMissingDownloadBytes(@Nullable AutoCutoutType type) {
        long size = 0;
        for (ModelSpec spec : specsFor(type)) {
            if (spec.assetPath == null && resolveModel(spec) == null) size += spec.size;
        }
        return size;
    }

    public long getMissingModNetDownloadBytes() {
        return hasModNetModel() ? 0 : modNetModel.size;
    }

    public @NonNull DownloadHandle download(@Nullable AutoCutoutType type, @NonNull DownloadListener listener) {
        return startDownload(specsFor(type), listener);
    }

    public @NonNull DownloadHandle downloadModNet(@NonNull DownloadListener listener) {
        ArrayList<ModelSpec> specs = new ArrayList<>();
        specs.add(modNetModel);
        return startDownload(specs, listener);
    }

    /**
     * The LinkedHashSet drops duplicates while keeping insertion order, and that order is the
     * order downloadRequired fetches in. A type not matched below returns an empty list.
     */
    public static @NonNull ArrayList<ModelSpec> specsFor(@Nullable AutoCutoutType type) {
        LinkedHashSet<ModelSpec> specs = new LinkedHashSet<>();
        if (type == null) {
            Collections.addAll(specs, defaultModels);
        } else if (type == AutoCutoutType.HEAD) {
            specs.add(humanPartsModel);
        } else if (type == AutoCutoutType.PORTRAIT) {
            specs.add(portraitModel);
        } else if (type == AutoCutoutType.SMART) {
            specs.add(smartModel);
        } else if (type == AutoCutoutType.UNIVERSAL) {
            specs.add(objectModel);
            specs.add(interactiveModel);
        } else if (type == AutoCutoutType.ANIMAL) {
            specs.add(objectModel);
            specs.add(interactiveModel);
            specs.add(portraitModel);
        }
        return new ArrayList<>(specs);
    }

    /**
     * Only looks for one unresolved spec before queueing the whole list; downloadRequired
     * re-checks each spec on the worker thread. When every spec already resolves, success is
     * posted without touching the executor.
     */
    public final @NonNull HttpDownloadHandle startDownload(@NonNull ArrayList<ModelSpec> specs, @NonNull DownloadListener listener) {
        HttpDownloadHandle handle = new HttpDownloadHandle();
        for (ModelSpec spec : specs) {
            if (resolveModel(spec) == null) {
                executor.execute(() -> downloadRequired(specs, listener, handle));
                return handle;
            }
        }
        mainHandler.post(listener::onSuccess);
        return handle;
    }

    /**
     * totalSize counts only specs still missing when the worker starts. baseSize grows by each
     * finished spec's size, so progress spans just the bytes being fetched. The first failure
     * stops the loop; models finished before it stay installed with their markers.
     */
    private void downloadRequired(@NonNull List<ModelSpec> requiredSpecs, @NonNull DownloadListener listener, @NonNull HttpDownloadHandle handle) {
        long totalSize = 0;
        for (ModelSpec spec : requiredSpecs) {
            if (resolveModel(spec) == null) totalSize += spec.size;
        }
        long baseSize = 0;
        for (ModelSpec spec : requiredSpecs) {
            if (resolveModel(spec) != null) continue;
            try {
                if (spec.urls.length == 0) throw new IOException("无法准备内置抠图模型：" + spec.fileName);
                if (!modelDir.exists() && !modelDir.mkdirs()) throw new IOException("无法创建模型目录");
                // 先下载到临时文件，校验通过后再替换正式文件并写入校验标记
                File temp = new File(modelDir, spec.fileName + ".download");
                downloadWithRetry(temp, spec, baseSize, totalSize, listener, handle);
                File target = new File(modelDir, spec.fileName);
                if (target.exists() && !target.delete()) throw new IOException("无法替换旧模型文件");
                if (!temp.renameTo(target)) throw new IOException("无法保存模型文件");
                // The marker is written only after the rename succeeds. If the process stops
                // between the two steps, the file has no marker, verifiedCachedFile rejects it,
                // and it is fetched or installed again.
                writeHashFile(spec);
                baseSize += spec.size;
            } catch (DownloadCancelledException e) {
                // Cancellation returns silently, without calling onFailure or onSuccess.
                return;
            } catch (IOException e) {
                String message = e.getMessage();
                if (message == null) message = "模型下载失败";
                // Copied into an effectively final local so the lambda can capture it.
                String error = message;
                mainHandler.post(() -> listener.onFailure(error));
                return;
            }
        }
        mainHandler.post(listener::onSuccess);
    }

    /**
     * Makes four attempts, rotating through the sources. With three sources, attempts 1 to 4 use
     * indexes 0, 1, 2, 0; with two sources, 0, 1, 0, 1. It sleeps 1 s, 2 s and then 3 s between
     * attempts, with no sleep after the fourth.
     */
    public final void downloadWithRetry(@NonNull File target, @NonNull ModelSpec spec, long baseBytes, long totalBytes,
                                        @NonNull DownloadListener listener, @NonNull HttpDownloadHandle handle) throws IOException {
        IOException last = null;
        for (int attempt = 1; attempt <= 4; attempt++) {
            handle.throwIfCancelled();
            // 每次重试轮换下载源
            String source = spec.urls[(attempt - 1) % spec.urls.length];
            try {
                downloadOnce(target, spec, source, baseBytes, totalBytes, listener, handle);
                // A size or digest mismatch deletes the temp file, so the next attempt starts from
                // zero instead of resuming corrupt data.
                if (target.length() != spec.size || !spec.expectedHash.equals(computeDigest(target, spec.algorithm))) {
                    deleteTempFile(target);
                    throw new IOException("模型文件大小或校验值不正确");
                }
                return;
            } catch (IOException e) {
                last = e;
                // Once a release is requested, a failure is reported as cancellation rather than
                // retried.
                if (handle.releaseRequested) throw new DownloadCancelledException();
                Log.w("EditImage_Tag", String.format(
                        Locale.US, "模型 %s 第 %d 次下载失败（源 %d/%d）", spec.fileName, attempt,
                        (attempt - 1) % spec.urls.length + 1, spec.urls.length), e);
                if (attempt < 4) {
                    try {
                        Thread.sleep(1000L * attempt);
                    } catch (InterruptedException interrupted) {
                        // Restores the interrupt flag before converting the interruption into an
                        // IOException that ends the retries.
                        Thread.currentThread().interrupt();
                        IOException down = new IOException("模型下载已中断");
                        down.initCause(interrupted);
                        throw down;
                    }
                }
            }
        }
        // The final message carries the last attempt's message, or a generic network message when
        // there was none.
        String detail = last != null && last.getMessage() != null ? last.getMessage() : "网络连接异常";
        throw new IOException(String.format(Locale.getDefault(), "模型下载失败（已重试%d次）：%s", 4, detail), last);
    }

    public final void downloadOnce(@NonNull File target, @NonNull ModelSpec spec, @NonNull String source, long baseBytes, long totalBytes,
                                   @NonNull DownloadListener listener, @NonNull HttpDownloadHandle handle) throws IOException {
        handle.throwIfCancelled();
        // Any existing temp file's length becomes the Range offset. For example, 100 bytes on disk
        // sends "bytes=100-".
        long resumeFrom = target.isFile() ? target.length() : 0;
        HttpURLConnection connection = openConnection(source, resumeFrom, handle);
        try {
            // Appends only when the server answers 206. A 200 means the full body is coming, so
            // resumeFrom is reset and the stream below truncates the file.
            boolean resume = resumeFrom > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!resume) resumeFrom = 0;
            // For a 206 this is the length of the remaining range. It is -1 when the header is
            // absent, and then the completeness check at the end is skipped.
            long length = connection.getContentLength();
            if (resume) {
                String contentRange = connection.getHeaderField("Content-Range");
                String expected = "bytes " + resumeFrom + "-";
                // A range that does not start at the requested offset would misalign the file, so
                // the partial file is discarded.
                if (contentRange == null || !contentRange.startsWith(expected)) {
                    deleteTempFile(target);
                    throw new IOException("服务器返回的断点位置不正确");
                }
            }
            long downloaded = 0;
            int lastPercent = -1;
            try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                 FileOutputStream out = new FileOutputStream(target, resume)) {
                byte[] buffer = new byte[32 * 1024];
                int read;
                // The release flag is checked before every read, so a cancel stops within one
                // buffer.
                while (!handle.releaseRequested && (read = in.read(buffer)) >= 0) {
                    if (read == 0) continue;
                    out.write(buffer, 0, read);
                    downloaded += read;
                    // Clamped to spec.size so a larger body cannot push progress past this model's
                    // share. Example: with base 142, total 292 and done 150, the result is 442 *
                    // 100 / 292 = 151, capped at 99. onSuccess is the only signal of completion.
                    long done = Math.min(spec.size, resumeFrom + downloaded);
                    // 下载过程中进度最多报告到 99%
                    int percent = Math.min(99, (int) Math.min(100L, (baseBytes + done) * 100 / Math.max(1L, totalBytes)));
                    // Posts only when the integer percent changes, rather than once per 32 KB
                    // buffer.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        int finalPercent = percent;
                        mainHandler.post(() -> listener.onProgress(finalPercent));
                    }
                }
            }
            if (handle.releaseRequested) throw new DownloadCancelledException();
            if (length > 0 && downloaded != length) throw new IOException("模型下载不完整");
        } finally {
            handle.releaseConnection(connection);
            connection.disconnect();
        }
    }

    /**
     * Follows redirects by hand, up to seven requests in all (redirect 0 to 6). If every response
     * is a 3xx, it throws after the loop.
     */
    public static @NonNull HttpURLConnection openConnection(@NonNull String source, long resumeFrom,
                                                            @NonNull HttpDownloadHandle handle) throws IOException {
        String url = source;
        String cookie = null;
        for (int redirect = 0; redirect <= 6; redirect++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Stored on the handle before the release check. If a release was already requested,
            // the connection is cleared and closed before any request is sent.
            handle.connection = connection;
            if (handle.releaseRequested) {
                handle.connection = null;
                connection.disconnect();
                throw new DownloadCancelledException();
            }
            connection.setConnectTimeout(30_000);
            connection.setReadTimeout(180_000);
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", "GarriVia-Android/1.0");
            connection.setRequestProperty("Accept", "application/octet-stream,*/*");
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (resumeFrom > 0) connection.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            int code;
            try {
                // getResponseCode sends the request. If it fails, the connection is released from
                // the handle and closed before the exception propagates.
                code = connection.getResponseCode();
            } catch (IOException e) {
                handle.releaseConnection(connection);
                connection.disconnect();
                throw e;
            }
            // 手动跟随重定向，并携带服务器下发的 Cookie
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                String setCookie = connection.getHeaderField("Set-Cookie");
                if (setCookie != null && !setCookie.trim().isEmpty()) {
                    int end = setCookie.indexOf(';');
                    // Keeps only the first name=value pair before ';'. A later redirect's
                    // Set-Cookie replaces it, and it is sent on the following hops.
                    cookie = end > 0 ? setCookie.substring(0, end) : setCookie;
                }
                connection.disconnect();
                handle.releaseConnection(connection);
                handle.throwIfCancelled();
                if (location == null || location.trim().isEmpty()) throw new IOException("模型下载地址重定向失败");
                // Resolves a relative Location against the current URL.
                url = new URL(new URL(url), location).toString();
                continue;
            }
            // 416：断点位置无效，从头重新下载
            if (code == 416 && resumeFrom > 0) {
                handle.releaseConnection(connection);
                connection.disconnect();
                // Retries once from byte zero. That call has resumeFrom 0, so a second 416 falls
                // through to the HTTP error below.
                return openConnection(source, 0, handle);
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                String message = connection.getResponseMessage();
                handle.releaseConnection(connection);
                connection.disconnect();
                throw new IOException(String.format(Locale.getDefault(), "模型下载失败（HTTP %d%s）", code,
                        message == null ? "" : " " + message));
            }
            return connection;
        }
        throw new IOException("模型下载重定向次数过多");
    }

    /**
     * Synchronized so the worker thread and callers do not install or check the same files at
     * once. An asset install failure is logged and reported as null.
     */
    public final synchronized @Nullable File resolveModel(@NonNull ModelSpec spec) {
        if (spec.assetPath != null) {
            try {
                return installBuiltin(spec);
            } catch (IOException e) {
                Log.e("EditImage_Tag", "无法准备内置抠图模型：" + spec.fileName, e);
                return null;
            }
        }
        return verifiedCachedFile(spec);
    }

    public final @Nullable File verifiedCachedFile(@NonNull ModelSpec spec) {
        File file = new File(modelDir, spec.fileName);
        File hashFile = new File(modelDir, spec.fileName + ".sha256");
        // The model file is not re-hashed here. The marker is written only after a size and digest
        // check, so a matching marker stands for that check.
        if (!file.isFile() || file.length() <= 0 || !hashFile.isFile()) return null;
        try (FileInputStream hashStream = new FileInputStream(hashFile)) {
            // Reads at most 128 bytes of the marker and trims whitespace before comparing.
            byte[] hashBytes = new byte[(int) Math.min(128, hashFile.length())];
            int hashLength = hashStream.read(hashBytes);
            String cachedHash = hashLength <= 0 ? "" :
                    new String(hashBytes, 0, hashLength, StandardCharsets.US_ASCII).trim();
            return spec.expectedHash.equals(cachedHash) ? file : null;
        } catch (IOException ignored) {
            return null;
        }
    }

    public final @NonNull File installBuiltin(@NonNull ModelSpec spec) throws IOException {
        File existing = verifiedCachedFile(spec);
        if (existing != null) return existing;
        if (!modelDir.exists() && !modelDir.mkdirs()) throw new IOException("无法创建模型目录");
        File temp = new File(modelDir, spec.fileName + ".download");
        // Removes any leftover temp file so the asset copy always starts from an empty file.
        deleteTempFile(temp);
        try (BufferedInputStream in = new BufferedInputStream(assets.open(spec.assetPath));
             FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[32 * 1024];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                if (read > 0) out.write(buffer, 0, read);
            }
        }
        if (temp.length() != spec.size || !spec.expectedHash.equals(computeDigest(temp, spec.algorithm))) {
            deleteTempFile(temp);
            throw new IOException("内置模型文件校验失败");
        }
        File target = new File(modelDir, spec.fileName);
        if (target.exists() && !target.delete()) throw new IOException("无法替换旧模型文件");
        if (!temp.renameTo(target)) throw new IOException("无法保存内置模型文件");
        writeHashFile(spec);
        return target;
    }

    public final void writeHashFile(@NonNull ModelSpec spec) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(modelDir, spec.fileName + ".sha256"))) {
            out.write(spec.expectedHash.getBytes(StandardCharsets.US_ASCII));
        }
    }

    public static void deleteTempFile(@NonNull File file) {
        // Failure to delete is only logged, so cleanup never hides the error that led to it.
        if (file.exists() && !file.delete()) {
            Log.w("EditImage_Tag", "无法清理模型临时文件：" + file.getName());
        }
    }

    /**
     * Streams the file through MessageDigest and renders each byte as two lowercase hex digits.
     * expectedHash is compared case-sensitively against this string.
     */
    public static @NonNull String computeDigest(@NonNull File file, @NonNull String algorithm) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[32 * 1024];
                int read;
                while ((read = fileInputStream.read(buffer)) >= 0) {
                    if (read > 0) digest.update(buffer, 0, read);
                }
            }
            StringBuilder builder = new StringBuilder(64);
            for (byte value : digest.digest()) {
                builder.append(String.format(Locale.US, "%02x", value & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unsupported algorithm is turned into an IOException, so callers handle it on
            // their usual failure path.
            throw new IOException("设备不支持模型校验", e);
        }
    }
}
