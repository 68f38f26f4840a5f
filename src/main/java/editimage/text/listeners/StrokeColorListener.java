/*
 * Applies a wheel color to the text stroke: a selected preset swatch is deselected and its entry
 * for the current tab cleared, and the stroke no-color button is unselected. The stroke is then
 * enabled with the new color and the fragment redraws. Drag start and stop do nothing, so colors
 * apply as they change.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.stickerview.text.StyleProperties;

/**
 * 描边颜色选择器色环监听器。
 * <p>onColorChanged：取消选中态，ivStrokeNoColor取消选中，stroke.color=color，enabled=true</>
 */
public final class StrokeColorListener implements ColorPickerView.OnColorPickerChangeListener {
    public final TextColorFragment fragment;

    public StrokeColorListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(ColorPickerView view, int color) {
        // 取消之前选中的颜色块
        if (fragment.selectedColorView != null && fragment.selectedColorView.isSelected()) {
            fragment.selectedColorView.setSelected(false);
            fragment.selectedViewMap.put(fragment.selectedTabView.getId(), null);
        }
        fragment.binding.ivStrokeNoColor.setSelected(false);
        StyleProperties.StrokeStyle stroke = fragment.styleProperties.stroke;
        stroke.color = color;
        // Enabling here means any wheel pick undoes an earlier choice of no stroke.
        stroke.enabled = true;
        fragment.notifyStyleChanged();
    }

    @Override
    public void onStartTrackingTouch(ColorPickerView view) {
        // 开始拖动时无需特殊处理
    }

    @Override
    public void onStopTrackingTouch(ColorPickerView view) {
        // 停止拖动时无需特殊处理
    }
}
