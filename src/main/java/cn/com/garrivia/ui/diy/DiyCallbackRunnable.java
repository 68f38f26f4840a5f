/*
 * Performs a deferred delivery on the UI thread, with kind choosing which one and owner, callback
 * and value cast to suit it. Kinds 0 and 1 pass an exception to the failure handler of a
 * repository callback. Kinds 2 to 5 forward a result only while its owner is still open; when it
 * is not, bitmaps and animated images are recycled and text is dropped. Any other kind resumes
 * restoring template elements.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Delivers asynchronous results on the main thread; {@link #kind} selects the delivery. */
public final class DiyCallbackRunnable implements Runnable {
    /**
     * Values 6 and above all take the default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object value;
    public final Object callback;

    /**
     * Fixes kind at 2, for a bitmap produced by a DiyImageProcessor.
     */
    public DiyCallbackRunnable(DiyImageProcessor processor, Bitmap bitmap, Consumer callback) {
        kind = 2;
        this.owner = processor;
        this.value = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Kind 0: owner is the ElementListCallback and value the exception to report.
                DiyStickerAssetRepository.ElementListCallback.deliverFailure(
                        (DiyStickerAssetRepository.ElementListCallback) owner, (Consumer) callback,
                        (Exception) value);
                return;
            case 1:
                // Kind 1 is the same for a RandomDiyCallback.
                DiyStickerAssetRepository.RandomDiyCallback.deliverFailure(
                        (DiyStickerAssetRepository.RandomDiyCallback) owner, (Consumer) callback,
                        (Exception) value);
                return;
            case 2:
                {
                    DiyImageProcessor processor = (DiyImageProcessor) owner;
                    Bitmap bitmap = (Bitmap) value;
                    Consumer consumer = (Consumer) callback;
                    // Once the processor is closed, the bitmap is recycled and the consumer never
                    // receives it.
                    if (processor.closed) {
                        DiyImageProcessor.recycleBitmap(bitmap);
                    } else {
                        consumer.accept(bitmap);
                    }
                    return;
                }
            case 3:
                {
                    DiyImageProcessor processor = (DiyImageProcessor) owner;
                    Consumer consumer = (Consumer) callback;
                    String text = (String) value;
                    // Text holds nothing to free, so when the processor is closed it is simply
                    // dropped.
                    if (!processor.closed) {
                        consumer.accept(text);
                    }
                    return;
                }
            case 4:
                {
                    DiyStickerAssetRepository repository = (DiyStickerAssetRepository) owner;
                    Consumer consumer = (Consumer) callback;
                    DiyAnimatedImage image = (DiyAnimatedImage) value;
                    // The image reaches the consumer only while the repository is open and its
                    // activity is neither finishing nor destroyed; otherwise this runnable
                    // recycles it.
                    if (!repository.closed && !repository.activity.isFinishing()
                            && !repository.activity.isDestroyed()) {
                        consumer.accept(image);
                    } else {
                        // The owner is gone, so the decoded frames are released now.
                        image.recycle();
                    }
                    return;
                }
            case 5:
                {
                    DiyStickerAssetRepository repository = (DiyStickerAssetRepository) owner;
                    ResultHandler handler = (ResultHandler) callback;
                    Bitmap bitmap = (Bitmap) value;
                    // Same liveness check as kind 4, for a single bitmap handed to a
                    // ResultHandler.
                    if (!repository.closed && !repository.activity.isFinishing()
                            && !repository.activity.isDestroyed()) {
                        handler.accept(bitmap);
                    } else if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return;
                }
            default:
                {
                    DiyTemplateController controller = (DiyTemplateController) owner;
                    // The size of the value list becomes the first argument; a value list of three
                    // items gives restoreElements(3, callback list).
                    controller.restoreElements(((ArrayList) value).size(), (ArrayList) callback);
                    return;
                }
        }
    }

    /**
     * General constructor; the argument order is owner, callback, kind, value.
     */
    public DiyCallbackRunnable(Object owner, Object callback, int kind, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.value = value;
    }
}
