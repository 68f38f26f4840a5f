/*
 * Background job that produces a DiyAnimatedImage for one template element and delivers it to
 * onSuccess on the UI thread through DiyCallbackRunnable kind 4. The repository's stored element
 * bitmap is tried first. On a miss the source is decoded, and for a still image with a non-null
 * element a copy of frame 0 is written to ElementBitmapCache. That entry is keyed by activity id,
 * client element id and source identity. Any throwable recycles the decoded image, if there is
 * one, and reaches onFailure through DiyActionRunnable kind 9.
 */
package cn.com.garrivia.ui.diy;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.processor.ElementBitmapCache;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Decodes one template layer off the main thread, then delivers it there. */
public final class DiyElementBitmapTask implements Runnable {
    public final DiyStickerAssetRepository repository;
    public final long activityId;
    public final TemplateElementBean element;
    public final Consumer onSuccess;
    /**
     * Passed unchanged to loadLocalImage.
     */
    public final Object source;
    public final Consumer onFailure;

    public DiyElementBitmapTask(DiyStickerAssetRepository repository,
                                long activityId,
                                TemplateElementBean element,
                                Consumer onSuccess,
                                Object source,
                                Consumer onFailure) {
        this.repository = repository;
        this.activityId = activityId;
        this.element = element;
        this.onSuccess = onSuccess;
        this.source = source;
        this.onFailure = onFailure;
    }

    @Override
    public final void run() {
        DiyAnimatedImage animated = null;
        try {
            Bitmap preview = repository.getElementBitmap(activityId, element);
            Activity activity = repository.activity;
            if (preview != null) {
                // A cached bitmap is delivered as a single-frame image.
                ArrayList<Bitmap> frame = new ArrayList<>(1);
                frame.add(preview);
                ArrayList<Integer> frameDelay = new ArrayList<>(1);
                frameDelay.add(Integer.valueOf(100));
                DiyAnimatedImage cached = new DiyAnimatedImage(frame, frameDelay);
                // Once queued, the image belongs to kind 4, which recycles it if the repository
                // has closed.
                activity.runOnUiThread(new DiyCallbackRunnable(repository, onSuccess, 4, cached));
                return;
            }

            // Assigned to the outer variable so the catch block can recycle it.
            animated = repository.loadLocalImage(source);
            // Only still images are written to the element cache.
            if (element != null && !animated.isAnimated()) {
                // The cache gets its own copy of frame 0; the finally block recycles that copy
                // whether put succeeds or throws.
                Bitmap firstFrame = animated.copyFrame(0);
                try {
                    ElementBitmapCache.put(AppCacheManager.makerDir(activity),
                            activityId, element.getClientElementId(),
                            TemplateDataConvert.elementSourceIdentity(element),
                            firstFrame);
                } finally {
                    // The copy is only needed for the cache write.
                    if (!firstFrame.isRecycled()) firstFrame.recycle();
                }
            }
            activity.runOnUiThread(new DiyCallbackRunnable(repository, onSuccess, 4, animated));
        } catch (Throwable throwable) {
            // animated is still null when the failure came before or during loadLocalImage, so
            // only a decoded image is recycled here.
            if (animated != null) animated.recycle();
            // Catching Throwable means errors such as OutOfMemoryError also reach onFailure.
            repository.postToUiThread(new DiyActionRunnable(9, onFailure, throwable));
        }
    }
}
