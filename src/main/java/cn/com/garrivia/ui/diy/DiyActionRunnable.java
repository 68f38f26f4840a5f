/*
 * Runs one deferred editor action chosen by kind, casting target and value to whatever that kind
 * expects. The kinds cover several jobs: handing sticker lists and random-DIY results to
 * repository callbacks, adding a GIF frame, and starting a cutout import. Further kinds decode a
 * cutout file and add it as a sticker, and report image-not-found or thrown errors to consumers.
 * Kind 7 decodes on the thread that runs it, then wraps the bitmap in a kind 6 runnable for the UI
 * thread, where the sticker is built. The two constructors differ only in the order of their
 * arguments.
 */
package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import app.advertising.callback.MultiJobRunnable;

/** Runs one of several deferred editor actions, selected by {@link #kind}. */
public final class DiyActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value not listed, including the 12 that DiyBitmapTarget
     * posts, takes the default branch.
     */
    public final int kind;
    /**
     * Neither target nor value has a fixed type, so a pair that does not match kind fails with
     * ClassCastException only when run executes.
     */
    public final Object target;
    public final Object value;

    /**
     * Takes kind first; the other constructor takes value, target, kind.
     */
    public DiyActionRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    List list = (List) this.value;
                    // Kind 0: target is the consumer and value is the list handed to it.
                    DiyStickerAssetRepository.ElementListCallback.deliverSuccess((Consumer) this.target, list);
                    return;
                }
            case 1:
                // Kind 1: here value is the ElementListCallback itself and target is the consumer.
                DiyStickerAssetRepository.ElementListCallback.deliverEmpty(
                        (DiyStickerAssetRepository.ElementListCallback) this.value, (Consumer) this.target);
                return;
            case 2:
                {
                    CommonResult result = (CommonResult) this.value;
                    // Kind 2: same pattern as kind 0, with a CommonResult instead of a list.
                    DiyStickerAssetRepository.RandomDiyCallback.deliverSuccess((Consumer) this.target, result);
                    return;
                }
            case 3:
                // Kind 3: the RandomDiyCallback arrives as value, like kind 1.
                DiyStickerAssetRepository.RandomDiyCallback.deliverEmpty(
                        (DiyStickerAssetRepository.RandomDiyCallback) this.value, (Consumer) this.target);
                return;
            case 4:
                {
                    DiyGifEditorController controller = (DiyGifEditorController) this.target;
                    StickerLayout layout = controller.stickerLayout;
                    // The stickers are taken off the layout while addFrame records them with the
                    // bitmap, and then the same list goes back. The layout ends with the stickers
                    // it had before.
                    List<Sticker> stickers = layout.detachAllStickers();
                    controller.frameManager.addFrame((Bitmap) this.value, stickers);
                    layout.attachStickers(stickers);
                    return;
                }
            case 5:
                {
                    DiyEditorController cutout = (DiyEditorController) this.target;
                    // The progress indicator is shown before the background job is queued, so it
                    // is visible while the import runs.
                    cutout.setImportProgressVisible(true);
                    // Both consumers wrap the same controller; code 0 goes in as the cutout
                    // callback and code 1 as the source callback.
                    DiyResultConsumer cutoutCallback = new DiyResultConsumer(cutout, 0);
                    DiyResultConsumer sourceCallback = new DiyResultConsumer(cutout, 1);
                    DiyImageProcessor processor = cutout.resourceHolder;
                    Context applicationContext = cutout.activity.getApplicationContext();
                    // The Uri in value is handed to the job together with the constant 3, which is
                    // passed through unchanged.
                    MultiJobRunnable task = new MultiJobRunnable(processor, applicationContext, sourceCallback,
                            (Uri) this.value, cutoutCallback, 3);
                    // The job runs on the processor's executor, not on the calling thread.
                    processor.executor.execute(task);
                    return;
                }
            case 6:
                {
                    DiyEditorController cutout = (DiyEditorController) this.target;
                    EditorActions host = cutout.activityHolder;
                    boolean pageAlive = host.activity.isPageAlive();
                    Bitmap bitmap = (Bitmap) this.value;
                    // When the page is gone, a usable bitmap is recycled instead of being
                    // attached. A null bitmap on a dead page causes nothing at all.
                    if (!pageAlive) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    } else if (bitmap != null && !bitmap.isRecycled()) {
                        DiyEditorActivity activity = host.activity;
                        Sticker sticker = new Sticker(activity, bitmap, 1);
                        activity.mainImageLayout.addSticker(sticker, true, 1.0F);
                        activity.gifEditorController.prepareForSticker(sticker);
                    } else {
                        // A null or already recycled bitmap on a live page shows the cutout-failed
                        // tip.
                        cutout.showTip(AppResources.string.shape_cutout_failed);
                    }
                    return;
                }
            case 7:
                {
                    DiyEditorController cutout = (DiyEditorController) this.target;
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                    // kind 6 turns that null into the failure tip.
                    Bitmap bitmap = BitmapFactory.decodeFile(((File) this.value).getAbsolutePath());
                    DiyActionRunnable showResult = new DiyActionRunnable(6, cutout, bitmap);
                    // runOnUiThread runs the action at once if already on the UI thread, otherwise
                    // it queues it there.
                    cutout.activity.runOnUiThread(showResult);
                    return;
                }
            case 8:
                {
                    DiyStickerAssetRepository repository = (DiyStickerAssetRepository) this.value;
                    // Kind 8: value is the repository, used only to read the image-not-found
                    // string; target is the consumer that receives the error.
                    IllegalArgumentException error = new IllegalArgumentException(
                            repository.activity.getString(AppResources.string.image_not_found));
                    ((Consumer) this.target).accept(error);
                    return;
                }
            // Kind 9 passes the throwable on unchanged; DiyElementBitmapTask uses it for every
            // failure it catches.
            case 9:
                ((Consumer) this.target).accept((Throwable) this.value);
                return;
            case 10:
                {
                    DiyStickerAssetRepository repository = (DiyStickerAssetRepository) this.target;
                    Runnable action = (Runnable) this.value;
                    // Kind 10 runs the wrapped action only while the repository is open and its
                    // activity is neither finishing nor destroyed; otherwise the action is
                    // dropped.
                    if (!repository.closed && !repository.activity.isFinishing()
                            && !repository.activity.isDestroyed()) {
                        action.run();
                    }
                    return;
                }
            case 11:
                {
                    // Kind 11 builds the same error as kind 8 but with the roles swapped:
                    // repository as target, handler as value.
                    DiyStickerAssetRepository repository = (DiyStickerAssetRepository) this.target;
                    IllegalArgumentException error = new IllegalArgumentException(
                            repository.activity.getString(AppResources.string.image_not_found));
                    ((LoadExpressionErrorHandler) this.value).accept(error);
                    return;
                }
            default:
                ((LoadExpressionErrorHandler) this.target).accept((Throwable) this.value);
                return;
        }
    }

    /**
     * Same fields as the first constructor, with value first and kind last.
     */
    public DiyActionRunnable(Object value, Consumer target, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }
}
