/*
 * Loads images for DIY stickers and template elements, and fetches a template's element list,
 * handing every result to the caller on the UI thread. Image loads go through resolveAndLoad. A
 * blank path fails at once. Otherwise the sticker host resolves the path, and the single
 * background executor either reuses a cached element bitmap as one frame, or has Glide fetch a
 * file that is read as a multi-frame GIF or decoded as a still bitmap. The network callbacks turn
 * a non-zero code or missing data into an IllegalStateException carrying a localized message.
 * Every result and error passes through postToUiThread, which drops it once close has set closed.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editgif.converter.GifDecoder;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.ElementBitmapCache;
import cn.com.garrivia.network.ApiEndpoints;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.tasks.NamedThreadFactory;
import okhttp3.Call;

/** Loads DIY sticker/template assets and decodes GIF resources without blocking the UI thread. */
public final class DiyStickerAssetRepository implements AutoCloseable {

    /**
     * A single thread, so image loads run one at a time in the order they are queued; shutdownNow
     * in close interrupts the running load and discards the queued ones.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));

    public final @NonNull FragmentActivity activity;
    /**
     * Written by close and read inside every posted callback; volatile so the UI thread sees the
     * latest value.
     */
    public volatile boolean closed;

    public DiyStickerAssetRepository(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public void loadImage(
            @Nullable String remoteOrLocalPath,
            @NonNull Consumer<DiyAnimatedImage> onSuccess,
            @NonNull Consumer<Throwable> onError) {
        // Plain loads pass template id 0 and no element, so getElementBitmap returns null and the
        // source is always decoded.
        resolveAndLoad(remoteOrLocalPath, 0, null, onSuccess, onError);
    }

    /**
     * Loads a template element's image, using its full URL when present and the picture URL
     * otherwise.
     */
    public void loadTemplateElementImage(
            long templateId,
            @NonNull TemplateElementBean element,
            @NonNull Consumer<DiyAnimatedImage> onSuccess,
            @NonNull Consumer<Throwable> onError) {
        // A full URL made only of whitespace counts as absent; the picture URL may itself be null,
        // which resolveAndLoad then reports as an error.
        String remoteOrLocalPath = element.getFullUrl() != null && !element.getFullUrl().trim().isEmpty()
                ? element.getFullUrl()
                : element.getPicUrl();
        resolveAndLoad(remoteOrLocalPath, templateId, element, onSuccess, onError);
    }

    /** Requests the element list of a template; results are delivered on the UI thread. */
    public void loadTemplateElements(
            long templateId,
            @NonNull Consumer<List<TemplateElementBean>> onSuccess,
            @NonNull Consumer<Throwable> onError) {
        // Sends the template id as a query parameter with a fixed tenant header; the callback
        // holds both consumers and the repository used to reach the UI thread.
        OkHttpUtils.get().url(ApiEndpoints.TEMPLATE_ELEMENT_LIST_URL).addHeader("tenant-id", "1").addParams("templateId", String.valueOf(templateId)).build().execute(
                new ElementListCallback(this, onError, onSuccess));
    }

    /** Template element list response; results are posted to the UI thread. */
    public static final class ElementListCallback extends GenericsBeanCallback<CommonResult<List<TemplateElementBean>>> {
        /**
         * Raw Consumer types match the constructor; onFailure is handed a Throwable and onSuccess
         * the element list.
         */
        final Consumer onFailure;

        final Consumer onSuccess;

        final DiyStickerAssetRepository repository;

        public ElementListCallback(DiyStickerAssetRepository repository, Consumer onFailure, Consumer onSuccess) {
            this.repository = repository;
            this.onFailure = onFailure;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
            // Routed through the repository, so an error arriving after close is dropped.
            repository.postToUiThread(() -> deliverFailure(this, onFailure, e));
        }

        public static void deliverFailure(
                @NonNull ElementListCallback owner,
                @NonNull Consumer<Throwable> callback,
                Exception exception) {
            // A null exception becomes an IllegalStateException with the localized load-failed
            // text, so the consumer never receives null.
            callback.accept(exception == null ? new IllegalStateException(owner.repository.activity.getString(AppResources.string.load_expression_failed)) : exception);
        }

        @Override
        public void onResponse(
                @NonNull CommonResult<List<TemplateElementBean>> response,
                int id) {
            List<TemplateElementBean> elements = response.getData();
            // A non-zero code or null data is a failure, but an empty list is delivered as
            // success, unlike RandomDiyCallback, which also rejects an empty list.
            if (response.getCode() != 0 || elements == null) {
                repository.postToUiThread(() -> deliverEmpty(this, onFailure));
                return;
            }
            repository.postToUiThread(() -> deliverSuccess(onSuccess, elements));
        }

        public static void deliverSuccess(
                @NonNull Consumer<List<TemplateElementBean>> callback,
                List<TemplateElementBean> elements) {
            callback.accept(elements);
        }

        public static void deliverEmpty(@NonNull ElementListCallback owner, @NonNull Consumer<Throwable> callback) {
            callback.accept(new IllegalStateException(owner.repository.activity.getString(AppResources.string.load_expression_failed)));
        }
    }

    /** Random DIY sticker response; results are posted to the UI thread. */
    public static final class RandomDiyCallback extends GenericsBeanCallback<CommonResult<List<StickerItemData>>> {
        final Consumer onFailure;

        final Consumer onSuccess;

        final DiyStickerAssetRepository repository;

        /**
         * The first consumer is the failure handler and the second the success handler, the same
         * order as in ElementListCallback.
         */
        public RandomDiyCallback(DiyStickerAssetRepository repository, Consumer consumer, Consumer consumer2) {

            this.repository = repository;
            this.onFailure = consumer;
            this.onSuccess = consumer2;

        }


        public static void deliverFailure(@NonNull RandomDiyCallback owner, @NonNull Consumer<Throwable> callback, Exception exception) {
            callback.accept(exception == null ? new IllegalStateException(owner.repository.activity.getString(AppResources.string.random_expression_failed)) : exception);
        }

        @Override
        public void onError(@Nullable Call call, @Nullable Exception e, int id) {
            repository.postToUiThread(() -> deliverFailure(this, onFailure, e));
        }

        public static void deliverSuccess(@NonNull Consumer<CommonResult<List<StickerItemData>>> callback, @NonNull CommonResult<List<StickerItemData>> body) {
            callback.accept(body);
        }

        public static void deliverEmpty(@NonNull RandomDiyCallback owner, @NonNull Consumer<Throwable> callback) {
            callback.accept(new IllegalStateException(owner.repository.activity.getString(AppResources.string.random_expression_failed)));
        }

        @Override
        public void onResponse(@NonNull CommonResult<List<StickerItemData>> body, int id) {
            // Success needs code 0 and a non-empty list; the whole response body is handed on, not
            // just the list.
            if (body.getCode() != 0 || body.getData() == null || body.getData().isEmpty()) {
                repository.postToUiThread(() -> deliverEmpty(this, onFailure));
                return;
            }
            repository.postToUiThread(() -> deliverSuccess(onSuccess, body));
        }
    }

    public final void resolveAndLoad(
            @Nullable String remoteOrLocalPath,
            long templateId,
            @Nullable TemplateElementBean element,
            @NonNull Consumer<DiyAnimatedImage> onSuccess,
            @NonNull Consumer<Throwable> onError) {
        // A null, empty or whitespace-only path fails before any work, and the error is still
        // posted, so callers always hear back on the UI thread.
        if (remoteOrLocalPath == null || remoteOrLocalPath.trim().isEmpty()) {
            postToUiThread(() -> onError.accept(new IllegalArgumentException("图片地址为空")));
            return;
        }

        // Resolved on the calling thread before queuing; the returned object is what Glide loads
        // later in loadLocalImage.
        Object imageSource = EditImageModule.requireStickerHost().resolveStickerImage(activity, remoteOrLocalPath);
        executor.execute(() -> {
            try {
                // A cached element bitmap is used as a single frame instead of decoding the source again.
                Bitmap elementBitmap = getElementBitmap(templateId, element);
                DiyAnimatedImage image;
                if (elementBitmap != null) {
                    ArrayList<Bitmap> frames = new ArrayList<>(1);
                    frames.add(elementBitmap);
                    ArrayList<Integer> delays = new ArrayList<>(1);
                    // A single frame gets delay 100, the same fallback that readAnimatedImage uses
                    // for GIF frames without a delay.
                    delays.add(100);
                    image = new DiyAnimatedImage(frames, delays);
                } else {
                    image = loadLocalImage(imageSource);
                }

                postToUiThread(() -> onSuccess.accept(image));
            } catch (Throwable throwable) {
                // Any Throwable, including OutOfMemoryError, goes to onError, so each load posts
                // exactly one of the two callbacks and the executor thread keeps running.
                postToUiThread(() -> onError.accept(throwable));
            }
        });
    }

    public final Bitmap getElementBitmap(long templateId, TemplateElementBean element) {
        // Without an element there is nothing to look up in the cache.
        if (element == null) return null;
        String url = element.getFullUrl();
        if (url == null || url.trim().isEmpty()) {
            url = element.getPicUrl();
        }
        // The full URL wins here, as in loadTemplateElementImage, so the cache check looks at the
        // same URL that is loaded.
        if (url != null) {
            // The query string is dropped before the extension check, for example "a/b.GIF?v=2"
            // becomes "a/b.GIF", which ends with ".gif" after lowercasing, so the cache is skipped
            // and all GIF frames are decoded.
            int queryIndex = url.indexOf('?');
            String path = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
            if (path.toLowerCase(Locale.US).endsWith(".gif")) {
                return null;
            }
        }
        // The cache key combines the maker directory, the template id, the element's client id and
        // its source identity, so a changed source does not match an older bitmap.
        return ElementBitmapCache.get(AppCacheManager.makerDir(activity), templateId, element.getClientElementId(), TemplateDataConvert.elementSourceIdentity(element));
    }

    public final DiyAnimatedImage loadLocalImage(Object imageSource)
            throws IOException, InterruptedException, ExecutionException {
        FutureTarget<File> target = null;
        GifDecoder decoder = new GifDecoder();
        try {
            // target.get blocks this background thread until Glide has a local file; an interrupt
            // from shutdownNow surfaces as InterruptedException and reaches onError.
            target = Glide.with(activity.getApplicationContext()).asFile().load(imageSource).submit();
            File cachedFile = target.get();
            if (cachedFile == null || !cachedFile.isFile()) {
                throw new IllegalStateException("图片缓存文件不存在");
            }

            // Tries the GIF path first; null means the file is not a readable GIF or has only one
            // frame, so it falls back to a still decode.
            DiyAnimatedImage animatedImage = readAnimatedImage(cachedFile, decoder);
            if (animatedImage != null) return animatedImage;

            Bitmap bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
            if (bitmap == null) {
                throw new IllegalStateException("无法解码图片文件");
            }
            ArrayList<Bitmap> frames = new ArrayList<>(1);
            frames.add(bitmap);
            ArrayList<Integer> delays = new ArrayList<>(1);
            delays.add(100);
            return new DiyAnimatedImage(frames, delays);
        } finally {
            // Runs on success and on every exception, freeing decoder state and the Glide target.
            decoder.clear();
            if (target != null) {
                Glide.with(activity.getApplicationContext()).clear(target);
            }
        }
    }

    public static DiyAnimatedImage readAnimatedImage(File file, GifDecoder decoder)
            throws IOException {
        try (InputStream stream = new FileInputStream(file)) {
            // The file length is clamped to fit the int parameter; a non-zero read status means
            // the file could not be read as a GIF, so null sends the caller to the still-image
            // path.
            if (decoder.read(stream, (int) Math.min(Integer.MAX_VALUE, file.length()))
                    != 0) return null;
            // A GIF with one frame returns null and is decoded by BitmapFactory as a still image
            // instead.
            if (decoder.getFrameCount() <= 1) return null;
        }

        // At most 100 frames are kept, so a 250-frame GIF yields its first 100.
        int frameCount = Math.min(decoder.getFrameCount(), 100);
        ArrayList<Bitmap> frames = new ArrayList<>(frameCount);
        ArrayList<Integer> delays = new ArrayList<>(frameCount);
        try {
            for (int i = 0; i < frameCount; i++) {
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                if (frame != null) {
                    // Each frame is copied into its own ARGB_8888 bitmap before the next advance,
                    // so the list does not depend on the decoder, which is cleared afterwards.
                    Bitmap copy = frame.copy(Bitmap.Config.ARGB_8888, false);
                    if (copy == null) {
                        throw new IllegalStateException("无法复制 GIF 帧");
                    }
                    frames.add(copy);
                    int delay = decoder.getDelay(i);
                    // Delays are added only for non-null frames, so index i in delays matches
                    // index i in frames; a delay of zero or less becomes 100.
                    delays.add(delay > 0 ? delay : 100);
                }
            }
            // If skipped null frames leave one frame or none, those copies are recycled and null
            // falls back to a still decode.
            if (frames.size() > 1) return new DiyAnimatedImage(frames, delays);
            recycleBitmaps(frames);
            return null;
        } catch (Throwable throwable) {
            // Copies made before the failure are recycled so none stay alive; the original
            // throwable is rethrown.
            recycleBitmaps(frames);
            throw throwable;
        }
    }

    public static void recycleBitmaps(ArrayList<Bitmap> frames) {
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        frames.clear();
    }

    /** Runs the callback on the UI thread unless the repository has been closed by then. */
    public final void postToUiThread(@NonNull Runnable callback) {
        activity.runOnUiThread(() -> {
            // closed is checked when the runnable runs, not when it is posted, so a callback
            // already queued before close is still dropped.
            if (!closed) {
                callback.run();
            }
        });
    }

    @Override
    public void close() {
        closed = true;
        // closed is set first, so anything the interrupted task posts afterwards is discarded.
        executor.shutdownNow();
    }
}
