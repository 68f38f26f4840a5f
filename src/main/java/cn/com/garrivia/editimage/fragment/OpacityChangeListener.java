/*
 * Passes the opacity slider's value to OpacityFragment.setOpacity, both during a drag and once
 * more when the touch is released.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

public final class OpacityChangeListener
        implements ColorPickerView.OnPercentageChangeListener {

    public final OpacityFragment fragment;

    public OpacityChangeListener(OpacityFragment opacityFragment) {
        fragment = opacityFragment;
    }

    @Override
    public final void onPercentageChanged(ColorPickerView colorPickerView, int fromUser, float percentage) {
        OpacityFragment.setOpacity(fragment, percentage);
    }

    @Override
    public final void onStopTrackingTouch(float opacity) {
        OpacityFragment.setOpacity(fragment, opacity);
    }
}
