/*
 * Turns the radius slider's progress into a radius in dp, shows it in the label, and sends it to
 * the deform view in pixels.
 */
package cn.com.garrivia.editimage.fragment;

import android.widget.SeekBar;

import cn.com.garrivia.R;

/** Radius slider listener (dp, starting at 20). */
public final class DeformRadiusListener extends SeekBarListenerBase {
    public final DeformFragment fragment;

    public DeformRadiusListener(DeformFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 0 gives 20 dp and progress 50 gives 20 + 60 = 80 dp.
        int radiusDp = 20 + Math.round(progress * 1.2f);
        if (fragment.binding != null) {
            fragment.binding.tvDeformRadius.setText(
                    fragment.getString(R.string.deform_radius_format, radiusDp));
        }
        if (fragment.activity != null && fragment.activity.mDeformView != null) {
            // dp becomes px by multiplying by density, so 80 dp at density 2.75 gives 220 px.
            float density = fragment.getResources().getDisplayMetrics().density;
            fragment.activity.mDeformView.setRadiusPx(radiusDp * density);
        }
    }
}
