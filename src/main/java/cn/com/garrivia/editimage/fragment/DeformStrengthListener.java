/*
 * Turns the strength slider's progress into a percentage of at least 5, shows it in the label, and
 * sends it to the deform view as a fraction.
 */
package cn.com.garrivia.editimage.fragment;

import android.widget.SeekBar;

import cn.com.garrivia.R;

/** Strength slider listener (at least 5 percent). */
public final class DeformStrengthListener extends SeekBarListenerBase {
    public final DeformFragment fragment;

    public DeformStrengthListener(DeformFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress below 5 is raised to 5, so progress 3 shows 5%, while progress 40 stays 40.
        int strengthPercent = Math.max(5, progress);
        if (fragment.binding != null) {
            fragment.binding.tvDeformStrength.setText(
                    fragment.getString(R.string.deform_strength_format, strengthPercent));
        }
        if (fragment.activity != null && fragment.activity.mDeformView != null) {
            // The percent becomes a fraction: 40 gives 0.4f.
            fragment.activity.mDeformView.setStrength(strengthPercent / 100f);
        }
    }
}
