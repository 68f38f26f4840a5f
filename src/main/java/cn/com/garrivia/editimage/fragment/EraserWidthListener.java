/*
 * Maps the eraser width slider to a stroke width of 0–100 on the activity's eraser view, for both
 * drag and release events.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

/** Eraser stroke width slider (0–100). */
public final class EraserWidthListener implements ColorPickerView.OnPercentageChangeListener {
    public final EraserFragment fragment;

    public EraserWidthListener(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int hue, float percentage) {
        // Snaps values near the end to 1 so the maximum can be reached: 0.996 gives 100 rather
        // than 99.
        if (percentage > 0.995) percentage = 1;
        // Truncates: 0.5 gives 50.
        int raw = (int) (100 * percentage);
        fragment.activity.mEraserView.setStrokeWidth(raw);
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (percentage > 0.995) percentage = 1;
        int raw = (int) (100 * percentage);
        fragment.activity.mEraserView.setStrokeWidth(raw);
    }
}
