/*
 * Downloads one image URL into a cache file on a background thread, using either ApiImageCache or
 * ExpressionImageCache state depending on kind. Each run streams the response into a sibling
 * ".part" file and closes the response. It then moves the part file over the target only if the
 * file passes FileCacheUtils.isValidFile and that cache's generation counter still equals the
 * value captured when the task was created. On every exit the part file is deleted and the URL is
 * removed from that cache's in-flight set.
 */
package cn.com.garrivia.cache;

import android.util.Log;

import com.pinefield.modulenetlib.OkHttpUtils;

import util.FileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片缓存的后台下载任务：kind 为 0 时写入 ApiImageCache，否则写入 ExpressionImageCache。
 * <p>
 * 仅当下载时的 generation 与缓存当前的一致时才提交下载结果。
 */
public final class ImageCacheTask implements Runnable {
    public final int kind;
    public final String url;
    public final File target;
    public final long generation;

    /**
     * The argument order differs from the field order, with kind last. The generation is compared
     * against the chosen cache's counter only after the download, and if the counter has changed
     * by then the download is discarded.
     */
    public ImageCacheTask(String url, File target, long generation, int kind) {
        this.kind = kind;
        this.url = url;
        this.target = target;
        this.generation = generation;
    }

    @Override
    public final void run() {
        // Kind 0 uses ApiImageCache and every other value uses ExpressionImageCache. The branches
        // differ only in which generation counter and in-flight set they read, in their log and
        // error texts, and in kind 0 also stamping the target's modification time.
        switch (kind) {
            case 0: {
                ExecutorService executor = ApiImageCache.executor;
                File parent = target.getParentFile();
                File temp = null;
                if (parent != null) {
                    // For a target named abc.img the partial file is abc.img.part in the same
                    // directory, so the final move never leaves that directory.
                    temp = new File(parent, target.getName() + ".part");
                }
                Set inFlight = ApiImageCache.inFlightUrls;
                try {
                    // A missing parent, or a directory that cannot be created, ends the task
                    // through the catch below. The catch logs it, and the finally still clears the
                    // in-flight entry.
                    if (parent == null || (!parent.isDirectory() && !parent.mkdirs())) {
                        throw new IOException("Cannot create API image cache directory");
                    }
                    // A leftover part file is deleted before writing. If it cannot be deleted, the
                    // download is abandoned and logged.
                    if (temp.exists() && !temp.delete()) {
                        throw new IOException("Cannot reset partial API image cache file");
                    }

                    Response response = null;
                    try {
                        response = OkHttpUtils.get().url(url).build().execute();
                        ResponseBody body = response.body();
                        // A non-2xx status or a missing body is not treated as an error. Nothing
                        // is written or logged, and the target stays as it was.
                        if (response.isSuccessful() && body != null) {
                            try (InputStream input = body.byteStream()) {
                                FileCacheUtils.copyToFile(input, temp);
                            }
                            // Closing and nulling the response right after the copy releases it
                            // before the file work. It also keeps the inner finally from closing
                            // it a second time.
                            response.close();
                            response = null;

                            // Example: a task created with generation 3 that finishes after the
                            // counter has become 4 leaves the target untouched, and its part file
                            // is removed in the finally.
                            if (FileCacheUtils.isValidFile(temp)
                                    && generation == ApiImageCache.generation.get()) {
                                FileCacheUtils.moveFile(temp, target);
                                // Only the API cache branch sets the file's modification time to
                                // now after the move.
                                target.setLastModified(System.currentTimeMillis());
                            }
                        }
                    } finally {
                        if (response != null) {
                            response.close();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // Failures are logged and swallowed, so the caller sees them only as a target
                    // file that did not appear or change.
                    Log.w("Sticker_Tag", "API image cache failed: ".concat(url), e);
                } finally {
                    if (temp != null) {
                        // Runs on success, rejection and failure alike, attempting to remove any
                        // part file that was not moved into place.
                        temp.delete();
                    }
                    // Removed on every exit path, including failures, so the URL does not stay
                    // marked as in flight.
                    inFlight.remove(url);
                }
                return;
            }
            default: {
                ExecutorService executor = ExpressionImageCache.executor;
                File parent = target.getParentFile();
                File temp = null;
                if (parent != null) {
                    temp = new File(parent, target.getName() + ".part");
                }
                Set inFlight = ExpressionImageCache.inFlightUrls;
                try {
                    if (parent == null || (!parent.isDirectory() && !parent.mkdirs())) {
                        throw new IOException("Cannot create expression cache directory");
                    }
                    if (temp.exists() && !temp.delete()) {
                        throw new IOException("Cannot reset partial expression cache file");
                    }

                    Response response = null;
                    try {
                        response = OkHttpUtils.get().url(url).build().execute();
                        ResponseBody body = response.body();
                        if (response.isSuccessful() && body != null) {
                            try (InputStream input = body.byteStream()) {
                                FileCacheUtils.copyToFile(input, temp);
                            }
                            response.close();
                            response = null;

                            // Same generation rule as the API branch, checked against
                            // ExpressionImageCache's counter. No modification time is set here.
                            if (FileCacheUtils.isValidFile(temp)
                                    && generation == ExpressionImageCache.generation.get()) {
                                FileCacheUtils.moveFile(temp, target);
                            }
                        }
                    } finally {
                        if (response != null) {
                            response.close();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.w("Sticker_Tag", "Expression image cache failed: ".concat(url), e);
                } finally {
                    if (temp != null) {
                        temp.delete();
                    }
                    inFlight.remove(url);
                }
                return;
            }
        }
    }
}
