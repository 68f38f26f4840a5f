/*
 * Animation callback for the compose-confirm preview. On animation end it does no work itself; it
 * posts a TaskRunnable, built from code 14 and this callback, onto the activity's UI thread.
 */
package cn.com.garrivia.editgif;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import tasks.TaskRunnable;

// Handles the end of the preview animation on the UI thread.
public final class GifComposeAnimationEndCallback extends Animatable2Compat.AnimationCallback {
    public final GifComposeConfirmActivity activity;

    public GifComposeAnimationEndCallback(GifComposeConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        activity.runOnUiThread(new TaskRunnable(14, this));
    }
}
