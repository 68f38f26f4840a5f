/*
 * Holds a bitmap, an activity and a completion callback until run, then hands them to one of two
 * main-image loaders on EditImageActivity.
 */
package cn.com.garrivia.editimage;

import android.graphics.Bitmap;

/**
 * 按 kind 把位图和完成回调交给 EditImageActivity 加载主图
 */
public final class BitmapActionRunnable implements Runnable{
    public final Bitmap bitmap;
    public final EditImageActivity activity;
    public final int kind;
    public final Runnable callback;

    public BitmapActionRunnable(EditImageActivity activity, Bitmap bitmap, Runnable callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap target = bitmap;
        EditImageActivity imageActivity = activity;
        // Any non-zero kind takes the plain bitmap loader; only 0 takes the load-or-recycle path.
        if (kind != 0) {
            EditImageActivity.forwardLoadMainImageBitmap(imageActivity, target, callback);
        } else {
            EditImageActivity.forwardLoadMainImageOrRecycle(imageActivity, target, callback);
        }
    }
}
