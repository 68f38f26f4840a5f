/*
 * Listeners built with the same AtomicInteger and Bitmap count down one shared total, one listener
 * per warm-up task, so the bitmap stays alive until every task has finished.
 */
package EventStoreHelpers;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Completion of a face detector warm-up run (kind 7): the last detector to finish recycles the
 * shared warm-up bitmap.
 */
public final class WarmUpCompleteListener<T> implements OnCompleteListener<T> {
    public final FaceExtractionProcessor processor;
    public final Bitmap bitmap;
    public final int kind;
    public final AtomicInteger remaining;

    public WarmUpCompleteListener(FaceExtractionProcessor processor, Bitmap bitmap, int kind, AtomicInteger remaining) {
        this.processor = processor;
        this.bitmap = bitmap;
        this.kind = kind;
        this.remaining = remaining;
    }

    @Override
    public void onComplete(@NonNull Task<T> task) {
        // decrementAndGet is atomic, so only the completion that takes the count from 1 to 0 sees
        // zero: with 3 tasks, the third to finish recycles. Failed tasks count too, and isRecycled
        // skips a bitmap that is already freed.
        if (remaining.decrementAndGet() == 0 && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
