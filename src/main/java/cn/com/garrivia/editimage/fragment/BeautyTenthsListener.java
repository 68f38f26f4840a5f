/*
 * Maps the white-skin slider to the fragment's beautyWhiteSkin value and schedules an apply, for
 * both drag and release events.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

/** White skin intensity slider listener. */
public final class BeautyTenthsListener implements ColorPickerView.OnPercentageChangeListener {
    public final BeautyFragment fragment;

    public BeautyTenthsListener(BeautyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int hue, float percentage) {
        // Events are ignored while updatingUi is set, so they neither overwrite the value nor
        // schedule an apply.
        if (fragment.updatingUi) return;
        // The cast truncates: 0.55 gives 5, 0.99 gives 9, and only a full 1.0 reaches 10.
        fragment.beautyWhiteSkin = (int) (10 * percentage);
        BeautyFragment.scheduleApply(fragment);
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (fragment.updatingUi) return;
        fragment.beautyWhiteSkin = (int) (10 * percentage);
        BeautyFragment.scheduleApply(fragment);
    }
}
