/*
 * Keeps a disk cache of API responses, each described by a CacheRecord whose url, path (holding
 * the HTTP method), etag (naming the endpoint folder) and lastModified (holding the expiry window
 * in milliseconds) set the file location, the preference keys and the expiry test. The load entry
 * points record the entry in a JSON registry stored through SpHelper and queue a MultiJobRunnable
 * on one shared single-thread executor. fetchFromNetwork merges concurrent requests for the same
 * method and URL and rejects bad replies. It writes a good reply to a temporary file that is
 * renamed into place, stamps the update time, then hands the reply to every waiting callback
 * through the main-thread handler. A generation counter lets AppCacheManager.clearManagedCache
 * stop disk writes for requests that started before the clear.
 */
package cn.com.garrivia.cache;

import app.advertising.callback.MultiJobRunnable;
import jobs.CacheRefreshTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.constant.Const;
import cn.com.garrivia.utils.SpHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;

/**
 * Disk cache for API responses with two access modes:
 *
 * <ul>
 *   <li>{@link #load}: loads a response of a plain class.</li>
 *   <li>{@link #loadCommonResult}: loads a response wrapped in {@link CommonResult}.</li>
 * </ul>
 *
 * Network results are delivered to the callbacks on the main thread.
 */
public final class ApiCacheManager {

    /**
     * Compared against CacheRecord.path; only an exact "POST" takes the post branch, and any other
     * value is sent as GET.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * One Gson instance turns responses into cache files and registry records into JSON and back.
     */
    public static final Gson gson = new Gson();
    /**
     * Bound to the main looper; every callback run by fetchFromNetwork is posted through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs load jobs, refresh tasks and cache-file writes one at a time in
     * submission order, so these tasks never run at the same time as each other.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Incremented by invalidatePendingWrites; a reply is written to disk only if the value is
     * unchanged since its request started.
     */
    public static final AtomicLong generation = new AtomicLong();
    /**
     * Holds keys of the form METHOD:url while a request is on the wire; a second fetch for the
     * same key only queues its callback.
     */
    public static final ConcurrentHashMap.KeySetView<String, Boolean> inFlightKeys = ConcurrentHashMap.newKeySet();
    /**
     * Callbacks waiting on each key; the whole list is removed and served once when the reply or
     * the error arrives.
     */
    public static final ConcurrentHashMap<String, List<CallbackHolder>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * fromCache is false on every delivery made by fetchFromNetwork and notifyCallbacks.
     */
    public interface DataCallback<T> { void onData(T data, boolean fromCache); }
    public interface ErrorCallback { void onError(Exception e); }

    public static <T> void load(@NonNull Context context, @NonNull String url, @NonNull String method,
                                @NonNull String etag, long expirationMs,
                                @NonNull Class<T> clazz,
                                @NonNull DataCallback<T> dataCallback,
                                @Nullable ErrorCallback errorCallback) {
        // Builds a record for a plain response class, with the HTTP method stored in path and the
        // expiry window in lastModified. The record goes into the registry before the job is
        // queued on the shared executor. The job gets the application context, so it holds no
        // Activity.
        String className = clazz.getName();
        CacheRecord entry = new CacheRecord();
        entry.url = url;
        entry.path = method;
        entry.etag = etag;
        entry.lastModified = expirationMs;
        entry.className = className;
        Context appCtx = context.getApplicationContext();
        registerEntry(entry);
        executor.execute(
                new MultiJobRunnable(appCtx, entry, clazz, dataCallback, errorCallback, 1));
    }

    /**
     * Loads an API response wrapped in {@link CommonResult}; the response type is built
     * from the requested payload class.
     */
    public static <D> void loadCommonResult(@NonNull Context context,
                                            @NonNull String url, @NonNull String method, @NonNull String etag,
                                            long expirationMs,
                                            @NonNull Class<D> dataClazz,
                                            @NonNull DataCallback<CommonResult<D>> dataCallback,
                                            @Nullable ErrorCallback errorCallback) {
        // Delegates with TypeToken.get, so both overloads build the CommonResult type the same
        // way.
        loadCommonResult(context, url, method, etag, expirationMs,
                TypeToken.get(dataClazz), dataCallback, errorCallback);
    }

    /**
     * Refreshes expired API cache entries in the background.
     */
    public static void refreshExpiredCaches(@NonNull Context context) {
        // The application context keeps the queued task from holding an Activity. The task shares
        // the single worker thread, so it starts only after the tasks already queued.
        Context appCtx = context.getApplicationContext();
        executor.execute(new CacheRefreshTask(appCtx, 5));
    }

    /**
     * The file sits in the folder named by etag under the api cache directory and is named by the
     * SHA-256 hex of the URL. For example: api/sticker_list/<64 hex chars>.json. The method is not
     * part of the name, so GET and POST to one URL map to the same file.
     */
    public static File cacheFile(Context ctx, CacheRecord e) {
        return new File(AppCacheManager.apiEndpointDir(ctx, e.etag), sha256Hex(e.url) + ".json");
    }

    /**
     * The prefix must stay "cache_api_last_update_", because AppCacheManager.clearManagedCache
     * removes keys by that prefix.
     */
    public static String lastUpdateKey(CacheRecord e) {
        return "cache_api_last_update_" + e.etag + "_" + sha256Hex(e.url);
    }

    /**
     * An entry is expired when no positive timestamp is stored, or when its age reaches the window
     * held in lastModified. For example, written at t=1,000,000 with a window of 3,600,000 ms, it
     * is expired from t=4,600,000 on, since the test uses >=.
     */
    public static boolean isExpired(CacheRecord e) {
        long lastUpdate = SpHelper.decodeLong(lastUpdateKey(e));
        if (lastUpdate <= 0) return true;
        return (System.currentTimeMillis() - lastUpdate) >= e.lastModified;
    }

    /**
     * Fills in an expiry window only when the caller gave zero or less, choosing by etag.
     * "advertising" gets 3,600,000 ms, which is one hour, and any etag not listed falls back to
     * the home-template window.
     */
    public static void applyDefaultExpiry(CacheRecord entry) {
        if (entry.lastModified > 0) return;
        if ("advertising".equals(entry.etag)) {
            entry.lastModified = 3600000L;
        } else if ("sticker_list".equals(entry.etag)) {
            entry.lastModified = Const.API_CACHE_STICKER_LIST_EXPIRE_MS;
        } else if ("sticker_group_list".equals(entry.etag)) {
            entry.lastModified = Const.API_CACHE_STICKER_GROUP_LIST_EXPIRE_MS;
        } else {
            entry.lastModified = Const.API_CACHE_HOME_TEMPLATE_EXPIRE_MS;
        }
    }

    public static <D> void loadCommonResult(@NonNull Context context,
                                            @NonNull String url, @NonNull String method, @NonNull String etag,
                                            long expirationMs, @NonNull TypeToken<D> dataType,
                                            @NonNull DataCallback<CommonResult<D>> dataCallback,
                                            @Nullable ErrorCallback errorCallback) {
        // Wraps the payload type in CommonResult, so a payload of Foo gives CommonResult<Foo>.
        // That full parameterized type goes into the record's type descriptor and to the job.
        Type resultType = TypeToken.getParameterized(CommonResult.class,
                dataType.getType()).getType();
        CacheRecord entry = new CacheRecord();
        entry.url = url;
        entry.path = method;
        entry.etag = etag;
        entry.lastModified = expirationMs;
        entry.type = TypeDescriptor.fromType(resultType);
        entry.className = entry.type.className;
        Context appCtx = context.getApplicationContext();
        registerEntry(entry);
        executor.execute(
                new MultiJobRunnable(appCtx, entry, resultType, dataCallback, errorCallback, 1));
    }

    // ===== Network Fetch (GET and POST) =====

    public static void fetchFromNetwork(final Context ctx, final CacheRecord entry,
                                        final Type targetType,
                                        final CallbackHolder callback) {
        // Requests entry.url with the method held in entry.path and parses the reply as
        // targetType. A null callback still triggers a request; its reply then only updates the
        // cache.
        final String url = entry.url;
        // Requests merge on method plus URL, for example "GET:" followed by the URL; the etag
        // takes no part in the key.
        final String key = entry.path + ":" + url;

        // The callback is queued before the in-flight check, so a caller arriving while the same
        // key is being fetched still receives that reply.
        if (callback != null) {
            pendingCallbacks.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(callback);
        }
        // Set.add returns false when the key is already present, so only the first caller issues a
        // request.
        if (!inFlightKeys.add(key)) return;
        // Captured now, so a clear that happens before the reply arrives blocks the disk write.
        final long requestGeneration = generation.get();

        GenericsBeanCallback<Object> beanCallback = new GenericsBeanCallback<Object>(targetType) {
            @Override
            public void onResponse(final Object response, int id) {
                // Cleared before any branch, so a failed or rejected reply lets the next call try
                // again.
                inFlightKeys.remove(key);
                // A null body fails every waiting caller; holders with no error callback are
                // skipped.
                if (response == null) {
                    Exception e = new Exception("API response is invalid");
                    List<CallbackHolder> cbs = pendingCallbacks.remove(key);
                    if (cbs != null) mainHandler.post(() -> {
                        for (CallbackHolder holder : cbs) {
                            if (holder.errorCallback != null) holder.errorCallback.onError(e);
                        }
                    });
                    return;
                }
                try {
                    // Success is checked by reflection so any model works. A numeric getCode()
                    // other than 0 is a failure. A missing method or a non-numeric value falls
                    // through as success.
                    java.lang.reflect.Method codeMethod = response.getClass().getMethod("getCode");
                    Object codeValue = codeMethod.invoke(response);
                    if (codeValue instanceof Number && ((Number) codeValue).intValue() != 0) {
                        Exception e = new Exception("API response is invalid");
                        List<CallbackHolder> cbs = pendingCallbacks.remove(key);
                        if (cbs != null) mainHandler.post(() -> {
                            for (CallbackHolder holder : cbs) {
                                if (holder.errorCallback != null) holder.errorCallback.onError(e);
                            }
                        });
                        return;
                    }
                } catch (Exception ignored) {
                    // Response model has no code field, treat as success
                }
                // The write runs on the single executor and the callbacks are posted only after
                // it, so a caller receiving data finds the file and timestamp already written
                // whenever saving succeeded.
                executor.execute(() -> {
                    // After invalidatePendingWrites the file and timestamp are skipped, but
                    // callers still get the reply.
                    if (requestGeneration == generation.get()) {
                        File dest = cacheFile(ctx, entry);
                        // Writing to a ".part" sibling and renaming it replaces the .json file in
                        // one step instead of filling it gradually.
                        File tmp = new File(dest.getParentFile(), dest.getName() + ".part");
                        boolean saved = false;
                        try {
                            //noinspection ResultOfMethodCallIgnored
                            dest.getParentFile().mkdirs();
                            byte[] bytes = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
                            try (FileOutputStream out = new FileOutputStream(tmp)) {
                                out.write(bytes);
                                out.flush();
                            }
                            // If the rename fails, the bytes are written straight to the
                            // destination and the temporary file is removed.
                            if (!tmp.renameTo(dest)) {
                                try (FileOutputStream out = new FileOutputStream(dest)) {
                                    out.write(bytes);
                                }
                                //noinspection ResultOfMethodCallIgnored
                                tmp.delete();
                            }
                            // A zero-length file counts as not saved, so no timestamp is stored
                            // and isExpired keeps reporting the entry as stale.
                            saved = dest.length() > 0;
                        } catch (Exception e) {
                            // Write errors are only logged; callers still receive the reply.
                            Log.w("Sticker_Tag", "Unable to write API cache: " + entry.url, e);
                            //noinspection ResultOfMethodCallIgnored
                            tmp.delete();
                        }
                        if (saved) {
                            // The timestamp is stored only after the file has content, so this
                            // path never marks an empty entry as fresh.
                            SpHelper.encode(lastUpdateKey(entry), System.currentTimeMillis());
                            // Re-registering replaces the stored record for this method and URL
                            // with the current one.
                            registerEntry(entry);
                        }
                    }
                    mainHandler.post(() -> {
                        // Removing the list here hands this reply to every callback queued up to
                        // this moment, each exactly once.
                        List<CallbackHolder> cbs = pendingCallbacks.remove(key);
                        if (cbs != null) {
                            for (CallbackHolder holder : cbs) {
                                holder.dataCallback.onData(response, false);
                            }
                        }
                    });
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the in-flight mark and fails every waiting caller. A null exception is
                // swapped for a generic one, so error callbacks never receive null.
                inFlightKeys.remove(key);
                Exception error = e != null ? e : new Exception("Network request failed");
                List<CallbackHolder> cbs = pendingCallbacks.remove(key);
                if (cbs != null) mainHandler.post(() -> {
                    for (CallbackHolder holder : cbs) {
                        if (holder.errorCallback != null) holder.errorCallback.onError(error);
                    }
                });
            }
        };

        // GET and POST use different OkHttpUtils builders; branch on method
        if (METHOD_POST.equals(entry.path)) {
            // The tenant-id header is the same in both branches; keep the branches in step when
            // adding headers.
            OkHttpUtils.post()
                    .url(url)
                    .addHeader("tenant-id", "1")
                    .build()
                    .execute(beanCallback);
        } else {
            OkHttpUtils.get()
                    .url(url)
                    .addHeader("tenant-id", "1")
                    .build()
                    .execute(beanCallback);
        }
    }

    /**
     * Synchronized so two threads updating the registry cannot read the same set and lose each
     * other's record.
     */
    public static synchronized void registerEntry(CacheRecord entry) {
        // The registry is a set of JSON-encoded CacheRecords under "cache_api_registry", a key
        // that AppCacheManager.clearManagedCache also removes.
        Set<String> set = SpHelper.decodeStringSet("cache_api_registry");
        // A fresh set is built and stored instead of editing the one returned.
        Set<String> updated = ConcurrentHashMap.newKeySet();
        for (String json : set) {
            try {
                CacheRecord e = gson.fromJson(json, CacheRecord.class);
                // Drops records with the same URL and method, so each pair keeps only the record
                // added last. Records that fail to parse are dropped as well.
                if (e != null && entry.url.equals(e.url) && entry.path.equals(e.path)) continue;
            } catch (Exception ignored) {
                continue;
            }
            updated.add(json);
        }
        updated.add(gson.toJson(entry));
        SpHelper.encodeSet("cache_api_registry", updated);
    }

    /**
     * Returns 64 lowercase hex characters. b & 0xff turns a signed byte such as -1 into 255, so it
     * prints as "ff", and %02x pads 10 to "0a".
     */
    public static String sha256Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // Fallback when SHA-256 cannot be obtained: the hex of String.hashCode, which is
            // shorter and can collide.
            return Integer.toHexString(input.hashCode());
        }
    }

    public static void invalidatePendingWrites() {
        // AppCacheManager.clearManagedCache calls this before it deletes files.
        generation.incrementAndGet();
    }

    /** Delivers a network result to every callback waiting on the key. */
    public static void notifyCallbacks(Object payload, String key) {
        // Unlike fetchFromNetwork, this delivers on the calling thread; removing the list makes
        // each callback fire once.
        List<CallbackHolder> cbs = pendingCallbacks.remove(key);
        if (cbs != null) {
            for (CallbackHolder holder : cbs) {
                holder.dataCallback.onData(payload, false);
            }
        }
    }
}
