/*
 * Applies a wheel color to the text background: a selected preset swatch is deselected, the
 * background is switched on with the new color, the no-color button is cleared and the fragment
 * redraws. Drag start and stop do nothing, so each color is applied as it changes.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.stickerview.text.StyleProperties;

/**
 * 背景颜色选择器色环监听器。
 * <p>onColorChanged：取消已选色块选中状态，ivBackgroundNoColor取消选中，background.color=color，enabled=true</>
 */
public final class BackgroundColorListener implements ColorPickerView.OnColorPickerChangeListener {
    public final TextColorFragment fragment;

    public BackgroundColorListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(ColorPickerView view, int color) {
        // 取消之前选中的颜色块
        if (fragment.selectedColorView != null && fragment.selectedColorView.isSelected()) {
            fragment.selectedColorView.setSelected(false);
            // Clearing the entry for the current tab means that tab no longer remembers a swatch
            // once the wheel color has replaced it.
            fragment.selectedViewMap.put(fragment.selectedTabView.getId(), null);
        }
        StyleProperties.BackgroundStyle background = fragment.styleProperties.background;
        background.color = color;
        background.enabled = true;
        fragment.binding.ivBackgroundNoColor.setSelected(false);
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
