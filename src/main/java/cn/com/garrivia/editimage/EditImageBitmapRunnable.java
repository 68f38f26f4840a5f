/*
 * Carries one bitmap to one of four EditImageActivity handlers for deferred execution, picked by
 * an action code set at construction.
 */
package cn.com.garrivia.editimage;

import android.graphics.Bitmap;

/**
 * 按 action 把位图交给 EditImageActivity 的对应处理
 */
public final class EditImageBitmapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final EditImageActivity activity;
    public final int action;

    public EditImageBitmapRunnable(EditImageActivity activity, Bitmap bitmap, int action) {
        this.action = action;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap target = bitmap;
        EditImageActivity imageActivity = activity;
        // 0 adds a sticker, 1 loads the processed image and 2 adds a shape cutout; in each case
        // the bitmap reference is passed on unchanged.
        switch (action) {
            case 0:
                EditImageActivity.forwardAddStickerBitmap(imageActivity, target);
                return;
            case 1:
                EditImageActivity.forwardLoadProcessedBitmap(imageActivity, target);
                return;
            case 2:
                EditImageActivity.forwardAddShapeCutoutBitmap(imageActivity, target);
                return;
            // Any other code, negatives included, sends the bitmap to the initial image effect
            // handler.
            default:
                EditImageActivity.forwardProcessInitialImageEffectWhenReady(imageActivity, target);
        }
    }
}
