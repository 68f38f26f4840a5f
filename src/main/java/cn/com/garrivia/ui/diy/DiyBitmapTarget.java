/*
 * Receives the result of a Glide still-image load and passes the outcome to the repository's
 * callbacks on the UI thread. A ready bitmap is copied to ARGB_8888 and sent through
 * DiyCallbackRunnable kind 5, which recycles the copy if the repository or activity has gone away.
 * A Glide load failure, a null copy or an exception or OutOfMemoryError thrown during the copy
 * reaches errorCallback instead.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Bridges Glide's callback-style still-image load into this repository. */
public final class DiyBitmapTarget extends CustomTarget<Bitmap> {
    public final DiyStickerAssetRepository repository;
    public final ResultHandler bitmapCallback;
    public final LoadExpressionErrorHandler errorCallback;

    public DiyBitmapTarget(DiyStickerAssetRepository repository,
                           ResultHandler bitmapCallback,
                           LoadExpressionErrorHandler errorCallback) {
        this.repository = repository;
        this.bitmapCallback = bitmapCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        // Code 1 marks a Glide failure; it yields the same load-expression-failed message as code
        // 0.
        DiyLoadFailureRunnable failureRunnable =
                new DiyLoadFailureRunnable(this, errorCallback, 1);
        repository.postToUiThread(failureRunnable);
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A bitmap that is already recycled is ignored, so neither callback is called for it.
        if (!resource.isRecycled()) {
            try {
                // Deliver a private copy of Glide's bitmap.
                Bitmap safeCopy = resource.copy(Bitmap.Config.ARGB_8888, false);
                // Bitmap.copy returns null when the conversion cannot be done; that case is
                // reported with code 0.
                if (safeCopy != null) {
                    // The copy is a separate bitmap, so kind 5 can recycle it without touching the
                    // one Glide manages.
                    repository.activity.runOnUiThread(new DiyCallbackRunnable(
                            repository, bitmapCallback, 5, safeCopy));
                    return;
                }
                repository.postToUiThread(
                        new DiyLoadFailureRunnable(this, errorCallback, 0));
                return;
            } catch (RuntimeException | OutOfMemoryError decodeFailure) {
                // Kind 12 reaches the default branch of DiyActionRunnable, which passes the caught
                // throwable itself to errorCallback.
                repository.postToUiThread(new DiyActionRunnable(
                        12, errorCallback, decodeFailure));
            }
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Nothing is held between loads.
    }
}
