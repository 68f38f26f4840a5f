/*
 * Toggles the text background on or off when the no-color button is clicked, after dropping any
 * selected preset swatch, then asks the fragment to redraw.
 */
package editimage.text.listeners;

import android.view.View;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;

/**
 * 无背景色开关点击监听器。
 * <p>onClick：取消已选色块选中状态，ivBackgroundNoColor.setSelected(!isSelected())，background.enabled取反</>
 */
public final class BackgroundNoColorClickListener implements View.OnClickListener {
    public final TextColorFragment fragment;

    public BackgroundNoColorClickListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // 取消之前选中的颜色块
        if (fragment.selectedColorView != null && fragment.selectedColorView.isSelected()) {
            fragment.selectedColorView.setSelected(false);
            fragment.selectedViewMap.put(fragment.selectedTabView.getId(), null);
        }
        // Both flags are flipped, not set, so the button and background.enabled stay in step only
        // if they were in step before; BackgroundColorListener sets enabled and clears the button
        // together to keep that.
        fragment.binding.ivBackgroundNoColor.setSelected(!fragment.binding.ivBackgroundNoColor.isSelected());
        fragment.styleProperties.background.enabled = !fragment.styleProperties.background.enabled;
        fragment.notifyStyleChanged();
    }
}
