/*
 * Maps the smooth slider to the fragment's beautySmooth value and schedules an apply, for both
 * drag and release events.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

// Beauty Smooth Control
public final class BeautyPercentListener implements ColorPickerView.OnPercentageChangeListener {
    public final BeautyFragment fragment;

    public BeautyPercentListener(BeautyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int hue, float percentage) {
        // Events are ignored while updatingUi is set, so values written during that time neither
        // change the field nor schedule an apply.
        if (fragment.updatingUi) return;
        // Scales to 0–500 with truncation: a percentage of 0.5 gives 250.
        fragment.beautySmooth = (int) (500 * percentage);
        BeautyFragment.scheduleApply(fragment);
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (fragment.updatingUi) return;
        fragment.beautySmooth = (int) (500 * percentage);
        BeautyFragment.scheduleApply(fragment);
    }
}
