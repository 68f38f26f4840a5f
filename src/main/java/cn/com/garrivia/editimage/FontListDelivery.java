/*
 * Hands a ready font list to FontListCallback.onSuccess on whatever thread runs it, usually after
 * being posted to a Handler. Both mode branches end in the same onSuccess call with the same list.
 */
package cn.com.garrivia.editimage;

import android.os.Handler;

import cn.com.garrivia.editimage.processor.FontProcessor;

import java.util.ArrayList;

/**
 * 字体列表交付任务：把字体列表交给 callback.onSuccess（行为由 mode 区分）。
 */
public final class FontListDelivery implements Runnable {
    public final int mode;
    public final FontProcessor.FontListCallback callback;
    public final ArrayList fonts;

    public FontListDelivery(FontProcessor.FontListCallback callback, ArrayList fonts, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.fonts = fonts;
    }

    @Override
    public void run() {
        FontProcessor.FontListCallback callback = this.callback;
        switch (mode) {
            case 0:
                // The list is passed on as given, and callback is dereferenced without a null
                // check.
                callback.onSuccess(fonts);
                break;
            default: {
                Handler handler = FontProcessor.mainHandler;
                callback.onSuccess(fonts);
                break;
            }
        }
    }
}
