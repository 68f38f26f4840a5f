/*
 * Keeps its arguments until run, then opens the gallery picker and passes itself to a
 * ResultDispatcher, so the pick result can read effect type b back from this object.
 */
package androidx.viewpager2.widget;

import android.content.Context;

import actions.OpenFailedTipTask;

import app.tasks.ResultDispatcher;

import cn.com.garrivia.selector.ImagePickerLauncher;

/**
 * The app's own menu action that the shrinker had moved into this package: kind 7 (the only one
 * built) picks an image from the gallery and opens it in the editor with effect b applied.
 */
public final class PickImageForEffectAction implements Runnable {
    public final Object c;
    public final int b;
    public final int kind;

    public PickImageForEffectAction(Context context, int effectType, int kind) {
        this.c = context;
        this.b = effectType;
        this.kind = kind;
    }

    @Override
    public void run() {
        // c holds the Context given to the constructor; the same context goes to both the picker
        // and OpenFailedTipTask.
        Context context = (Context) c;
        // ResultDispatcher's last branch hands the picked image and effect b to the editor.
        ImagePickerLauncher.openGallery(context, false, false, new ResultDispatcher(1, this), new OpenFailedTipTask(context));
    }
}
