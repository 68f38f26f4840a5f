/*
 * Prepares the eraser view for a sticker: it sets the valid area from the sticker's corner points,
 * gives the eraser a mutable copy of the sticker's current bitmap with its matrix, and registers
 * the fragment for stroke-completed callbacks.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.Sticker;

/**
 * Any missing input or thrown error leaves the eraser view as it was.
 */
public final class EraserSetupTask implements Runnable {

    public final EraserFragment fragment;
    public final Sticker targetSticker;

    public EraserSetupTask(EraserFragment eraserFragment, Sticker sticker) {
        this.fragment = eraserFragment;
        this.targetSticker = sticker;
    }

    @Override
    public final void run() {
        try {
            if (targetSticker == null
                    || fragment.activity == null
                    || fragment.binding == null) {
                return;
            }
            Bitmap mEditableStickerBitmap = targetSticker.getProperties().getCurrentBitmap();
            // Bitmap.copy needs a config, so a bitmap whose getConfig returns null is skipped.
            if (mEditableStickerBitmap == null
                    || mEditableStickerBitmap.getConfig() == null) {
                return;
            }
            fragment.activity.mEraserView.setValidArea(targetSticker.getDstPoints(), 30);
            // copy with isMutable true gives the eraser its own editable bitmap rather than the
            // sticker's instance.
            fragment.activity.mEraserView.setStickerBitmap(
                    mEditableStickerBitmap.copy(mEditableStickerBitmap.getConfig(), true),
                    targetSticker.getMatrix());
            fragment.activity.mEraserView.setOnStrokeCompletedListener(fragment);
        } catch (RuntimeException | OutOfMemoryError ignored) {
            // The eraser is left unset on failure.
        }
    }
}
