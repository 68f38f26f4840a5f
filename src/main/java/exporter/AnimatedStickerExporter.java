/*
 * One ActivityResultCallback class with uses picked by kind. The single constructor argument is
 * stored as both handler and target, so its type must suit the kind: a main-thread Handler for
 * rendering, or the expression detail activity for the login result. export hands this object to a
 * ShareGifTask. The static helpers recycle frame bitmaps and empty the lists.
 */
package exporter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cn.com.garrivia.editimage.ShareGifTask;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.expression.ExpressionDetailActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/**
 * Kind 5: exports a sticker layout with animated text as a GIF (frames rendered along the
 * animation, results delivered on the handler). Kind 7: result of the login opened from an
 * expression's favourite button; a login goes on with the favourite. Kind 19: host of a sticker
 * panel's tab row.
 */
public final class AnimatedStickerExporter implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object handler;
    public final Object target;
    /** Sticker loader of a DIY export result. */
    public Object loader;

    public AnimatedStickerExporter(int kind, Object target) {
        this.kind = kind;
        this.handler = target;
        this.target = target;
    }

    public void export(StickerLayout layout, int size, boolean cropToContent,
                       Consumer<File> completed, Consumer<Throwable> failed) {
        // run() is called directly, so the task works on the caller's thread and export returns
        // only when it ends.
        new ShareGifTask(this, layout, size, cropToContent, completed, failed).run();
    }

    /**
     * The layout drawn at the given size with every animated text at this progress (0..1); the
     * drawing runs on the handler's (main) thread, which the view belongs to.
     */
    public Bitmap renderFrame(StickerLayout layout, int size, float progress) throws InterruptedException {
        Handler main = (Handler) handler;
        // Already on the handler's thread, it draws inline, because posting to this same thread
        // and then waiting on the latch would block forever.
        if (main.getLooper().isCurrentThread()) {
            return layout.exportWholeBitmapAtAnimationProgress(size, progress);
        }
        Bitmap[] frame = new Bitmap[1];
        CountDownLatch done = new CountDownLatch(1);
        // countDown sits in finally so the waiting thread wakes even when drawing throws; frame[0]
        // is then still null and null is returned.
        main.post(() -> {
            try {
                frame[0] = layout.exportWholeBitmapAtAnimationProgress(size, progress);
            } finally {
                done.countDown();
            }
        });
        // Blocks until the posted drawing has finished; an interrupt ends the wait with
        // InterruptedException.
        done.await();
        return frame[0];
    }

    /** Recycles the processed frames that are crops, not the rendered frames themselves. */
    public static void releaseFrames(List<Bitmap> rawFrames, List<Bitmap> processedFrames) {
        for (Bitmap frame : processedFrames) {
            // A processed frame that is also in the raw list is skipped, so the raw list stays
            // usable until recycleFrames is called on it.
            if (frame != null && !rawFrames.contains(frame) && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        processedFrames.clear();
    }

    public static void recycleFrames(List<Bitmap> frames) {
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        frames.clear();
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only kind 7 reacts, and only to RESULT_OK; a cancelled login leaves the favourite
        // unchanged.
        if (kind == 7 && result.getResultCode() == Activity.RESULT_OK) {
            ExpressionDetailActivity.toggleFavorite((ExpressionDetailActivity) handler);
        }
    }
}
