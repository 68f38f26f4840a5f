/*
 * Sets the canvas background from the color picker: it clears the preset swatch and the
 * no-background toggle so that only the picked color looks selected, then stores the color and
 * refreshes the background.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.view.ColorPickerView;

/** Background color picker listener; clears other color selections. */
public final class CanvasColorListener implements ColorPickerView.OnColorPickerChangeListener {
    public final CanvasFragment fragment;

    public CanvasColorListener(CanvasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(ColorPickerView view, int hue) {
        // The binding check below guards against events arriving after the view is gone.
        if (fragment.selectedColorView != null && fragment.selectedColorView.isSelected()) {
            fragment.selectedColorView.setSelected(false);
        }
        if (fragment.binding != null && fragment.binding.vNoBgColor.isSelected()) {
            fragment.binding.vNoBgColor.setSelected(false);
        }
        // The value passed as hue is stored as the background color as-is.
        fragment.backgroundColor = hue;
        fragment.updateBackgroundColor();
    }

    /**
     * Start and stop tracking are not used, because every change is applied right away.
     */
    @Override
    public void onStartTrackingTouch(ColorPickerView view) {
    }

    @Override
    public void onStopTrackingTouch(ColorPickerView view) {
    }
}
