/*
 * Turns the width slider's fraction into an integer stroke width by multiplying it by 100. The
 * width goes to the canvas and is shown in the width label, both while dragging and on release.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

public final class PaintWidthChangeListener
        implements ColorPickerView.OnPercentageChangeListener {

    public final PaintFragment fragment;

    public PaintWidthChangeListener(PaintFragment paintFragment) {
        fragment = paintFragment;
    }

    @Override
    public final void onPercentageChanged(ColorPickerView colorPickerView, int progress, float percent) {
        // Values above 0.995 snap to 1 so that the top of the slider reaches 100. For example,
        // 0.997 gives 100, while 0.994 truncates to 99.
        int width = (int) ((percent > 0.995 ? 1f : percent) * 100f);
        fragment.canvasView.setStrokeWidth(width);
        fragment.binding.tvPaintWidthValue.setText(String.valueOf(width));
    }

    @Override
    public final void onStopTrackingTouch(float percent) {
        int width = (int) ((percent > 0.995 ? 1f : percent) * 100f);
        fragment.canvasView.setStrokeWidth(width);
        fragment.binding.tvPaintWidthValue.setText(String.valueOf(width));
    }
}
