/*
 * Adds a bitmap to the layout as a new Sticker when run; TemplateBitmapConsumer posts it with
 * postToMainThread.
 */
package cn.com.garrivia.editimage;

import android.graphics.Bitmap;

import cn.com.garrivia.stickerview.Sticker;

/**
 * 把位图包装为贴纸加入主图布局
 */
public final class TemplateStickerRunnable implements Runnable {
    public final int kind;
    public final EditImageTemplateActivity activity;
    public final EditImageTemplateActivity templateActivity;
    public final Bitmap bitmap;

    public TemplateStickerRunnable(EditImageTemplateActivity activity, EditImageTemplateActivity templateActivity,
                                   Bitmap bitmap, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.templateActivity = templateActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap sticker = bitmap;
        EditImageTemplateActivity template = templateActivity;
        // An EditImageTemplateActivity stored in an EditImageActivity variable is a subclass
        // instance, so mainImageLayout here is the template page's own layout.
        EditImageActivity target = activity;
        // Every kind takes the same call, building the Sticker from templateActivity and adding it
        // with the same arguments.
        switch (kind) {
            case 0:
                int defaultValue = EditImageTemplateActivity.DEFAULT_VALUE;
                target.mainImageLayout.addSticker(new Sticker(template, sticker, 1), false, 1.00f);
                return;
            default:
                int value = EditImageTemplateActivity.DEFAULT_VALUE;
                target.mainImageLayout.addSticker(new Sticker(template, sticker, 1), false, 1.00f);
        }
    }
}
