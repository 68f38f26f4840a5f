/*
 * Receives either a bitmap or a failure signal and posts the matching follow-up through the
 * activity's postToMainThread.
 */
package cn.com.garrivia.editimage;

import android.graphics.Bitmap;

import java.util.function.Consumer;

/**
 * kind 为 0 时把位图作为贴纸加入模板页，否则提示人脸提取失败
 */
public final class TemplateBitmapConsumer implements Consumer {
    public final EditImageTemplateActivity activity1;
    public final EditImageTemplateActivity activity;
    public final int kind;

    public TemplateBitmapConsumer(EditImageTemplateActivity activity, EditImageTemplateActivity activity1, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.activity1 = activity1;
    }

    @Override
    public void accept(Object argument) {
        EditImageTemplateActivity templateActivity = activity1;
        int defaultValue = EditImageTemplateActivity.DEFAULT_VALUE;
        EditImageTemplateActivity target = activity;
        // For any non-zero kind the argument is ignored and a tip of kind 0 is posted; for 0 the
        // argument must be a Bitmap, which is posted with sticker kind 1.
        if (kind != 0) {
            target.postToMainThread(new TemplateTipRunnable(templateActivity, 0));
        } else {
            target.postToMainThread(new TemplateStickerRunnable(target, templateActivity, (Bitmap) argument, 1));
        }
    }
}
