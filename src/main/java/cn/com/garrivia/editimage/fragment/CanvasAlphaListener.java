/*
 * Forwards both drag and release events of the opacity slider to CanvasFragment.applyOpacity, so
 * the opacity follows the finger and is set once more on release.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

/** Opacity slider listener. */
public final class CanvasAlphaListener implements ColorPickerView.OnPercentageChangeListener {
    public final CanvasFragment fragment;

    public CanvasAlphaListener(CanvasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int hue, float percentage) {
        CanvasFragment.applyOpacity(fragment, percentage);
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        CanvasFragment.applyOpacity(fragment, percentage);
    }
}
