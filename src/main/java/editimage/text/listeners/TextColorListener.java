/*
 * Applies a wheel color to the text itself: a selected preset swatch is deselected and cleared
 * from the current tab's entry in selectedViewMap, the color is stored in textStyle and the
 * fragment redraws. Unlike the background, stroke and shadow listeners, there is no enabled flag
 * or no-color button to update.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 文字颜色选择器色环监听器。
 * <p>onColorChanged：取消已选色块选中状态，styleProperties.textStyle.color=color</>
 */
public final class TextColorListener implements ColorPickerView.OnColorPickerChangeListener {
    public final TextColorFragment fragment;

    public TextColorListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(ColorPickerView view, int color) {
        // 取消之前选中的颜色块
        if (fragment.selectedColorView != null && fragment.selectedColorView.isSelected()) {
            fragment.selectedColorView.setSelected(false);
            fragment.selectedViewMap.put(fragment.selectedTabView.getId(), null);
        }
        fragment.styleProperties.textStyle.color = color;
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
