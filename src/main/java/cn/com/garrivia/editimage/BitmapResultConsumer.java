/*
 * Binds a bitmap to an asynchronous result, so the value that arrives later reaches
 * EditImageActivity together with that bitmap.
 */
package cn.com.garrivia.editimage;

import android.graphics.Bitmap;

import java.util.List;
import java.util.function.Consumer;

/**
 * kind 为 0 时接收列表结果，否则接收失败信息，连同位图交给 EditImageActivity
 */
public final class BitmapResultConsumer implements Consumer {
    public final Bitmap bitmap;
    public final EditImageActivity activity;
    public final int kind;

    public BitmapResultConsumer(EditImageActivity activity, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void accept(Object argument) {
        Bitmap target = bitmap;
        EditImageActivity imageActivity = activity;
        // The argument's type must match kind: a String for any non-zero kind and a List for 0, or
        // the cast throws ClassCastException.
        if (kind != 0) {
            EditImageActivity.forwardProcessInitialImageEffectFailure(imageActivity, target, (String) argument);
        } else {
            EditImageActivity.applyStickerList(imageActivity, target, (List) argument);
        }
    }
}
