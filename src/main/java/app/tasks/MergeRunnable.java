/*
 * Background job with two modes fixed by its constructor. Mode 0 saves a watermarked bitmap to a
 * file at the requested size and reports the outcome on the activity's UI thread. Mode 1 hands an
 * array of frame bitmaps, with a latch, to GifEditActivity's export renderer. The untyped payload
 * and completion fields are read only in the branch of the mode that set them.
 */
package app.tasks;

import android.graphics.Bitmap;

import app.share.DispatchRunnable;
import cn.com.garrivia.editgif.GifEditActivity;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class MergeRunnable implements Runnable {

    public final int mode;
    public final AbstractMergeActivity activity;
    public final int width;
    public final int height;
    /**
     * A Bitmap in mode 0, a Bitmap array in mode 1.
     */
    public final Object payload;
    public final int requestId;
    /**
     * A MergeImageCallback in mode 0, a CountDownLatch in mode 1.
     */
    public final Object completion;


    public MergeRunnable(WatermarkActivity watermarkActivity, Bitmap bitmap, int width, int height,
                         int requestId, MergeImageCallback mergeImageCallback) {
        this.mode = 0;
        this.activity = watermarkActivity;
        this.payload = bitmap;
        this.width = width;
        this.height = height;
        this.requestId = requestId;
        this.completion = mergeImageCallback;
    }

    public MergeRunnable(GifEditActivity gifEditActivity, int width, int height,
                         Bitmap[] frameBitmaps, int requestId, CountDownLatch countDownLatch) {
        this.mode = 1;
        this.activity = gifEditActivity;
        this.width = width;
        this.height = height;
        this.payload = frameBitmaps;
        this.requestId = requestId;
        this.completion = countDownLatch;
    }

    @Override
    public final void run() {
        AbstractMergeActivity abstractMergeActivity = this.activity;
        switch (this.mode) {
            case 0:
                Bitmap bitmap = (Bitmap) payload;
                int finalWidth = this.width;
                int finalHeight = this.height;
                int mergeId = this.requestId;
                MergeImageCallback callback = (MergeImageCallback) completion;
                ExecutorService executor = WatermarkActivity.executor;
                WatermarkActivity activity = (WatermarkActivity) abstractMergeActivity;
                try {
                    try {
                        File savedFile = BitmapProcessor.saveBitmap(bitmap, null, finalWidth, finalHeight);
                        // Success is posted as TaskRunnable kind 0, which delivers the file only
                        // if requestId still equals the activity's mergeCount.
                        activity.runOnUiThread(new TaskRunnable(activity, mergeId, callback, savedFile, 0));
                    } catch (RuntimeException e) {
                        // A RuntimeException from saving is reported on the UI thread through
                        // DispatchRunnable kind 1, with the same request id.
                        activity.runOnUiThread(new DispatchRunnable(activity, mergeId, e, 1));
                    }
                } finally {
                    // The runnable owns the bitmap: it is recycled whether saving worked or not,
                    // so callers must not draw it afterwards.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                break;
            default:
                GifEditActivity.runRenderFrameForExport((GifEditActivity) abstractMergeActivity, this.width, this.height, (Bitmap[]) payload, this.requestId,
                        (CountDownLatch) completion);
                break;
        }
    }

}
