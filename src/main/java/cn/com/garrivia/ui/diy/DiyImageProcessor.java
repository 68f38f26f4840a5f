package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.tasks.NamedThreadFactory;
import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.editimage.processor.SketchProcessor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Owns the non-UI work for DIY creation: face extraction, sketch effects and background removal.
 * A single worker thread runs the work and callbacks are posted back to the main thread.
 * Closing stops the worker and drops pending callbacks.
 */
public final class DiyImageProcessor implements AutoCloseable {
    /**
     * Having one worker keeps the image jobs serial, one at a time in submit order.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(8));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FaceExtractionProcessor faceExtractor = new FaceExtractionProcessor();
    public final SketchProcessor sketchProcessor = new SketchProcessor();
    public BackgroundRemovalProcessor backgroundRemover;
    /**
     * Volatile because the worker thread reads the flag in deliver while the main thread sets it
     * in close.
     */
    public volatile boolean closed;

    /**
     * The remover is created lazily and cached only after a successful initialize. On failure null
     * is returned and the next call tries again.
     */
    public BackgroundRemovalProcessor getBackgroundRemover(Context context) {
        if (backgroundRemover == null) {
            BackgroundRemovalProcessor processor = new BackgroundRemovalProcessor();
            if (!processor.initialize(context)) {
                processor.close();
                return null;
            }
            backgroundRemover = processor;
        }
        return backgroundRemover;
    }

    /** Posts the message to the callback on the main thread unless this processor is closed. */
    public void deliver(String message, Consumer onError) {
        if (closed) {
            return;
        }
        mainHandler.post(new DiyCallbackRunnable(this, onError, 3, message));
    }

    @Override
    public void close() {
        // The flag is set first so that deliver calls racing with shutdown stop posting before the
        // queued callbacks are removed.
        closed = true;
        executor.shutdownNow();
        // A null token removes every pending callback and message on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        faceExtractor.close();
        if (backgroundRemover != null) {
            backgroundRemover.close();
            backgroundRemover = null;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
