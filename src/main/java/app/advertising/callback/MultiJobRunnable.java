/*
 * Runs one of four background jobs picked by kind. Kind 0 builds and fetches a splash ad for a
 * live activity, kind 1 serves a JSON-cached API response and then decides whether to hit the
 * network, kind 2 loads a font from its file cache or the network, and every other kind removes an
 * image's background. run returns nothing, so results leave only through posted tasks, listeners
 * or callbacks. The five Object slots are fixed at construction, and each branch casts them to
 * different types.
 */
package app.advertising.callback;

import strings.StringBuilds;
import app.splash.SplashAdListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YlhSplashInitHandler;
import cn.com.garrivia.advertising.ylh.YLHSplashAd;
import cn.com.garrivia.advertising.ylh.YLHUtil;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.cache.CacheRecord;
import cn.com.garrivia.cache.CallbackHolder;
import cn.com.garrivia.cache.CallbackTask;
import cn.com.garrivia.editgif.MultiActionTask;
import cn.com.garrivia.editimage.FontDownloader;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.ui.diy.DiyCallbackRunnable;
import cn.com.garrivia.ui.diy.DiyImageProcessor;
import cn.com.garrivia.ui.diy.DiyResultConsumer;

import com.qq.e.ads.splash.SplashAD;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Runnable whose kind picks the work: 0 requests a splash ad, 1 reads the API cache and then the
 * network, 2 loads a font, any other value runs background removal. The meaning of each slot
 * depends on the branch.
 */
public final class MultiJobRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object context;
    public final Object data;
    public final Object listener;
    public final Object extra;

    /**
     * kind comes last here. For kind 1, target is an app Context, context the CacheRecord, data
     * the JSON Type, listener the data callback and extra the error callback.
     */
    public MultiJobRunnable(Object target, Object context, Object data, Object listener, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Only the splashAd field of the init handler in target is used, and the new
                // SplashAD is stored back on that ad.
                YLHSplashAd ad = ((YlhSplashInitHandler) target).splashAd;
                Activity activity = (Activity) context;
                // If the activity finished while this task waited, no request is made and the
                // extra Runnable is not invoked here.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AdvertisingBean advertising = (AdvertisingBean) data;
                    String adCode = YLHUtil.getAdCode(advertising);
                    Log.d("Sticker_Tag", StringBuilds.newBuilderWithThree("YLHSplashAd request posId: ", adCode, ", code: ")
                            .append(advertising.getCode()).append(", ylhCode: ").append(advertising.getYlhCode()).toString());
                    // In this branch the slot named listener holds the ViewGroup container and
                    // extra holds the Runnable; both go into SplashAdListener with the ad and the
                    // activity.
                    SplashAdListener listener = new SplashAdListener(ad, activity, (Runnable) extra, (ViewGroup) this.listener);
                    // 3000 is passed as the SDK's fetch-delay argument.
                    ad.splashAd = new SplashAD(activity, adCode, listener, 3000);
                    ad.splashAd.setLoadAdParams(YLHUtil.getLoadAdParams("splash"));
                    ad.splashAd.setRewardListener(new com.bumptech.glide.SplashRewardListener(21));
                    // fetchAdOnly only loads the ad; showing it is left to the listener.
                    ad.splashAd.fetchAdOnly();
                }
                break;
            }
            case 1: {
                // Unlike case 2, the Context sits in target here and context holds the record.
                CacheRecord record = (CacheRecord) context;
                Context appContext = (Context) target;
                File cacheFile = ApiCacheManager.cacheFile(appContext, record);
                Object object = null;
                // A missing or zero-length cache file counts as no cache.
                if (cacheFile.isFile() && cacheFile.length() > 0L) {
                    try {
                        int fileSize = (int) cacheFile.length();
                        // The buffer is sized from the length read before the file is opened, so
                        // bytes added to the file afterwards are not read.
                        byte[] buffer = new byte[fileSize];
                        FileInputStream fis = new FileInputStream(cacheFile);
                        int bytesRead = 0;
                        try {
                            int read;
                            // read may return fewer bytes than asked. The loop continues until the
                            // buffer is full or read returns -1, so bytesRead can end below
                            // fileSize.
                            while (bytesRead < fileSize && (read = fis.read(buffer, bytesRead, fileSize - bytesRead)) >= 0) {
                                bytesRead += read;
                            }
                        } catch (Throwable throwable) {
                            // This closes the stream on failure and attaches any close error as
                            // suppressed, so the original throwable is the one rethrown.
                            try {
                                fis.close();
                            } catch (Throwable t) {
                                throwable.addSuppressed(t);
                            }
                            throw throwable;
                        }
                        fis.close();
                        // Only the bytesRead bytes actually read are decoded as UTF-8.
                        String json = new String(buffer, 0, bytesRead, StandardCharsets.UTF_8);
                        // data is the Type passed to fromJson; a parse failure throws into the
                        // catch below, and a null parse result also counts as no cache.
                        object = ApiCacheManager.gson.fromJson(json, (Type) data);
                    } catch (Exception ex) {
                        // Any read or parse exception is logged with the record's URL and turned
                        // into a cache miss, so the network path below still runs.
                        Log.w("Sticker_Tag", "Unable to read API cache: " + record.url, ex);
                        object = null;
                    }
                }
                // Example: a parsed cache that has not expired is posted and no request follows;
                // an expired one is posted and then refreshed; a miss posts nothing and fetches
                // with callbacks.
                boolean hasCache = object != null;
                ApiCacheManager.DataCallback dataCallback = (ApiCacheManager.DataCallback) listener;
                if (hasCache) {
                    // The cached value is posted to the main handler before any network refresh is
                    // started.
                    ApiCacheManager.mainHandler.post(new CallbackTask(1, dataCallback, object));
                }
                // Without a cached copy the network result goes to the callbacks; otherwise an expired copy is refreshed silently.
                if (!hasCache) {
                    ApiCacheManager.fetchFromNetwork(appContext, record, (Type) data, new CallbackHolder(dataCallback, (ApiCacheManager.ErrorCallback) extra));
                } else if (ApiCacheManager.isExpired(record)) {
                    // null is passed instead of a callback holder, so this refresh gets none of
                    // the caller's callbacks; extra is cast to ErrorCallback only on the miss
                    // path.
                    ApiCacheManager.fetchFromNetwork(appContext, record, (Type) data, null);
                }
                break;
            }
            case 2: {
                // Here context holds the Context, listener the font URL and extra the load
                // callback; target is the FontDownloader whose handler receives the result.
                Context appContext = (Context) context;
                FontItemData item = (FontItemData) data;
                FontProcessor.FontLoadCallback fontCallback = (FontProcessor.FontLoadCallback) extra;
                String url = (String) listener;
                FontDownloader downloader = (FontDownloader) target;
                // Both start as null, so the posted task carries null for whichever was never
                // produced; on success loadError stays null.
                Typeface typeface = null;
                Exception loadError = null;
                try {
                    // A cached font file is reused only if it is non-empty; otherwise it is
                    // downloaded to the same path.
                    File file = FontDownloader.fontCacheFile(appContext, item.getCacheKey());
                    boolean fileExists = file.isFile();
                    boolean hasCache = fileExists && file.length() > 0L;
                    if (!hasCache) {
                        // The download writes to the cache path, so a later load with the same
                        // cache key can reuse the file.
                        FontDownloader.downloadToFile(appContext, file, url);
                    }
                    // Typeface.createFromFile throws when the file cannot be turned into a font,
                    // which marks the item as failed and sets loadError.
                    typeface = Typeface.createFromFile(file);
                    item.setTypeface(typeface);
                    item.setLoadFailed(false);
                } catch (Exception ex) {
                    item.setLoadFailed(true);
                    loadError = ex;
                } finally {
                    // Runs on success and failure alike, so no path leaves the item marked as
                    // loading.
                    item.setLoading(false);
                }
                // loadError is non-null whenever a step failed, and typeface is null if creating
                // it failed.
                MultiActionTask callbackTask = new MultiActionTask(4, typeface, fontCallback, loadError, appContext);
                // The result is posted to the downloader's handler, so the callback runs on that
                // handler's thread.
                downloader.handler.post(callbackTask);
                break;
            }
            default: {
                DiyImageProcessor processor = (DiyImageProcessor) target;
                Context context = (Context) this.context;
                // In this branch data holds the error consumer and extra the success consumer,
                // while listener holds the source Uri.
                DiyResultConsumer errorCallback = (DiyResultConsumer) data;
                Uri sourceUri = (Uri) listener;
                DiyResultConsumer successCallback = (DiyResultConsumer) extra;
                Bitmap sourceBitmap = null;
                try {
                    BackgroundRemovalProcessor remover = processor.getBackgroundRemover(context);
                    // Each failure delivers its own message to errorCallback and returns. The
                    // finally block still runs on these early returns.
                    if (remover == null) {
                        processor.deliver(context.getString(AppResources.string.model_not_initialized), errorCallback);
                        return;
                    }
                    // sourceBitmap is still null if the remover is missing or loading returned
                    // null, and the finally block then passes null to recycleBitmap.
                    sourceBitmap = BitmapProcessor.loadBitmapFromUri(context, sourceUri);
                    if (sourceBitmap == null) {
                        processor.deliver(context.getString(AppResources.string.get_image_failed), errorCallback);
                        return;
                    }
                    Bitmap result = remover.removeBackground(sourceBitmap);
                    if (result == null) {
                        processor.deliver(context.getString(AppResources.string.background_removal_failed), errorCallback);
                        return;
                    }
                    // If the processor was closed during removal, the result is recycled and no
                    // callback is posted.
                    if (processor.closed) {
                        DiyImageProcessor.recycleBitmap(result);
                        return;
                    }
                    // Only success goes through mainHandler; every failure calls deliver directly
                    // from the thread running this task.
                    processor.mainHandler.post(new DiyCallbackRunnable(processor, result, successCallback));
                } catch (Exception | LinkageError e) {
                    processor.deliver(context.getString(AppResources.string.background_removal_failed), errorCallback);
                } finally {
                    // The source bitmap is released on every path. The result either reaches the
                    // success callback or is recycled above.
                    DiyImageProcessor.recycleBitmap(sourceBitmap);
                }
                break;
            }
        }
    }
}
