/*
 * Row holder for the text animation picker that plays a looping preview of one animation type on
 * the row's text. animationType chooses the effect. startAnimation first calls resetPreview, which
 * cancels the previous animator and restores alpha, scale and translation, so a new effect never
 * starts from values left by the old one. The running animator is kept in a field so that a later
 * reset can cancel it.
 */
package app.editimage.font;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.databinding.ItemEditImageTextAnimationBinding;

import com.google.android.material.card.MaterialCardView;

public final class TextAnimationViewHolder extends RecyclerView.ViewHolder {

    public final MaterialCardView cardView;
    public final TextView previewText;
    /**
     * The animator of the current preview. It is null while type 0 or an unknown type is showing,
     * and after resetPreview.
     */
    public ObjectAnimator animator;
    /**
     * 0 means no animation, and values 1 to 5 select the effects built in startAnimation.
     */
    public int animationType = 0;

    public TextAnimationViewHolder(ItemEditImageTextAnimationBinding binding) {
        super(binding.getRoot());
        this.cardView = binding.getRoot();
        this.previewText = binding.tvAnimationPreview;
    }

    /**
     * Restarts the looping preview for the current animation type; type 0 and unknown types show none.
     */
    public final void startAnimation() {
        // Without this reset, switching from type 4 mid-slide to type 1 would leave the text
        // shifted sideways while it scales.
        resetPreview();
        ObjectAnimator animator = null;
        switch (animationType) {
            case 0:
                break;
            case 1:
                // scale pop
                animator = ObjectAnimator.ofPropertyValuesHolder(previewText,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0.78f, 1.08f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.78f, 1.08f, 1f));
                // The three values split the run into two equal halves.
                // AccelerateDecelerateInterpolator maps 0.5 to 0.5, so the overshoot to 1.08 peaks
                // at 550 ms and settles at 1 by 1100 ms.
                animator.setDuration(1100);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case 2:
                // rise while fading in
                animator = ObjectAnimator.ofPropertyValuesHolder(previewText,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 18f, 0f, 0f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 1f));
                // The last two values are equal, so all motion happens in the first half of the
                // interpolated fraction. With the decelerating curve 1-(1-t)², that half is
                // reached at t≈0.29, which is about 410 ms. The text then rests for the remaining
                // ~990 ms before the loop restarts.
                animator.setDuration(1400);
                animator.setInterpolator(new DecelerateInterpolator());
                break;
            case 3:
                // bounce
                animator = ObjectAnimator.ofPropertyValuesHolder(previewText,
                        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                                Keyframe.ofFloat(0f, 0f),
                                Keyframe.ofFloat(0.35f, -12f),
                                Keyframe.ofFloat(0.62f, 0f),
                                Keyframe.ofFloat(0.8f, -5f),
                                Keyframe.ofFloat(1f, 0f)));
                // The keyframe fractions set the timing: up 12 px at 0.35 (420 ms), down to 0 at
                // 0.62 (744 ms), a smaller 5 px hop at 0.8 (960 ms), and landing at 1200 ms.
                // Linear timing keeps these times exact.
                animator.setDuration(1200);
                animator.setInterpolator(new LinearInterpolator());
                break;
            case 4:
                // slide in from the right while fading in
                animator = ObjectAnimator.ofPropertyValuesHolder(previewText,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 32f, 0f, 0f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 1f));
                // Same timing and rest as type 2, but the offset is horizontal, moving from 32 px
                // to the right back to 0.
                animator.setDuration(1400);
                animator.setInterpolator(new DecelerateInterpolator());
                break;
            case 5:
                // slide in from the left while fading in
                animator = ObjectAnimator.ofPropertyValuesHolder(previewText,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -32f, 0f, 0f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 1f));
                // Mirror of type 4, starting 32 px to the left.
                animator.setDuration(1400);
                animator.setInterpolator(new DecelerateInterpolator());
                break;
            default:
                break;
        }
        this.animator = animator;
        if (this.animator != null) {
            // These settings are shared by every effect. The 120 ms delay applies only to the
            // first run, and RESTART replays each loop from the first value instead of reversing.
            this.animator.setStartDelay(120);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.setRepeatMode(ValueAnimator.RESTART);
            this.animator.start();
        }
    }

    /**
     * Calling this with no animator still resets the view properties, so the text is always left
     * at full alpha, unit scale and zero offset.
     */
    public final void resetPreview() {
        if (animator != null) {
            // cancel leaves the view at its current animated values, so the explicit resets below
            // are needed to undo them.
            animator.cancel();
            animator = null;
        }
        previewText.setAlpha(1f);
        previewText.setScaleX(1f);
        previewText.setScaleY(1f);
        previewText.setTranslationX(0f);
        previewText.setTranslationY(0f);
    }
}
