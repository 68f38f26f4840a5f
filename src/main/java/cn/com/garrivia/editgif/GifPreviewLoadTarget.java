/*
 * Glide target that installs a loaded GifDrawable in the confirm activity's preview and undoes
 * that setup when Glide clears the load. The activity's animation callback and selected loop mode
 * are read at each delivery, so they must be set before a load finishes.
 */
package cn.com.garrivia.editgif;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// Shows a loaded GifDrawable in the preview and starts it when autoPlay is set.
public final class GifPreviewLoadTarget extends CustomTarget<GifDrawable> {
    public final GifComposeConfirmActivity activity;
    public final boolean autoPlay;
    /**
     * Drawable this target last put on screen. It is null before the first accepted resource and
     * again after a clear.
     */
    private GifDrawable shownDrawable;

    public GifPreviewLoadTarget(GifComposeConfirmActivity activity, boolean autoPlay) {
        this.activity = activity;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
        GifDrawable drawable = resource;
        // A result that arrives after the binding is gone, or while the activity is finishing or
        // destroyed, is dropped and changes no state.
        if (GifComposeConfirmActivity.getBinding(activity) != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GifComposeConfirmActivity.getBinding(activity).ivGifPreview.setImageDrawable(drawable);
            GifComposeConfirmActivity.setCurrentGifDrawable(activity, drawable);
            shownDrawable = drawable;
            // Unregistering first keeps the callback from being registered twice when the same
            // drawable is delivered again.
            drawable.unregisterAnimationCallback(GifComposeConfirmActivity.getAnimationCallback(activity));
            drawable.registerAnimationCallback(GifComposeConfirmActivity.getAnimationCallback(activity));
            drawable.setLoopCount(GifComposeConfirmActivity.getSelectedLoopMode(activity).getPreviewLoopCount());
            // Stopping before the branch means that without autoPlay the drawable stays stopped
            // and the play icon is shown in its place.
            drawable.stop();
            if (autoPlay) {
                GifComposeConfirmActivity.getBinding(activity).ivPlay.setVisibility(View.GONE);
                drawable.start();
            } else {
                GifComposeConfirmActivity.getBinding(activity).ivPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // The activity's current drawable is cleared even when this target never showed one.
        GifComposeConfirmActivity.setCurrentGifDrawable(activity, null);
        if (shownDrawable != null) {
            shownDrawable.unregisterAnimationCallback(GifComposeConfirmActivity.getAnimationCallback(activity));
            // The preview is reset only if it still shows this target's drawable, so an image set
            // by another load is left in place.
            if (GifComposeConfirmActivity.getBinding(activity) != null
                    && GifComposeConfirmActivity.getBinding(activity).ivGifPreview.getDrawable() == shownDrawable) {
                GifComposeConfirmActivity.getBinding(activity).ivGifPreview.setImageDrawable(placeholder);
            }
            shownDrawable = null;
        }
    }
}
