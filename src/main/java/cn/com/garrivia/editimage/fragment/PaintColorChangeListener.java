/*
 * Applies a color chosen on the color picker to the paint fragment. It clears any preset swatch
 * selection and the no-background swatch, records the color and sets it on the canvas. Touch start
 * and stop events do nothing.
 */
package cn.com.garrivia.editimage.fragment;

import android.view.View;

import cn.com.garrivia.editimage.view.ColorPickerView;

public final class PaintColorChangeListener
        implements ColorPickerView.OnColorPickerChangeListener {

    public final PaintFragment fragment;

    public PaintColorChangeListener(PaintFragment paintFragment) {
        fragment = paintFragment;
    }

    @Override
    public final void onColorChanged(ColorPickerView colorPickerView, int color) {
        PaintFragment paintFragment = fragment;
        View selectedColorView = paintFragment.selectedColorView;
        // This is null-checked because no swatch may be selected yet.
        if (selectedColorView != null && selectedColorView.isSelected()) {
            paintFragment.selectedColorView.setSelected(false);
        }
        // Picking a color also turns off the no-background option.
        paintFragment.binding.vNoBgColor.setSelected(false);
        paintFragment.currentColor = color;
        paintFragment.canvasView.setColor(color);
    }

    @Override
    public final void onStartTrackingTouch(ColorPickerView colorPickerView) {
    }

    @Override
    public final void onStopTrackingTouch(ColorPickerView colorPickerView) {
    }
}
