/*
 * Runs one whole-bitmap export of a sticker layout and reports through shared references, so a
 * thread waiting on the latch can afterwards read either the bitmap or the exception.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.stickerview.StickerLayout;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 导出指定动画进度下的整图位图，结果或异常写入引用后释放门闩
 */
public final class ExportBitmapTask implements Runnable {
    public final AtomicReference resultRef;
    public final StickerLayout layout;
    public final int frame;
    public final float progress;
    public final AtomicReference errorRef;
    public final CountDownLatch doneLatch;

    public ExportBitmapTask(AtomicReference resultRef, StickerLayout layout, int frame, float progress,
                            AtomicReference errorRef, CountDownLatch doneLatch) {
        this.resultRef = resultRef;
        this.layout = layout;
        this.frame = frame;
        this.progress = progress;
        this.errorRef = errorRef;
        this.doneLatch = doneLatch;
    }

    @Override
    public void run() {
        AtomicReference result = resultRef;
        StickerLayout source = layout;
        int frameCount = frame;
        float animationProgress = progress;
        AtomicReference error = errorRef;
        CountDownLatch latch = doneLatch;
        // Only RuntimeException is captured; when it happens resultRef is left untouched, so the
        // caller must check errorRef.
        try {
            result.set(source.exportWholeBitmapAtAnimationProgress(frameCount, animationProgress));
        } catch (RuntimeException exception) {
            error.set(exception);
        } finally {
            // Counting down in finally releases the waiter on every exit, even when an Error
            // escapes; without it an await would block forever.
            latch.countDown();
        }
    }
}
