/*
 * Sets shadow.radius from the width slider as an integer and turns the shadow on if it was off. It
 * then updates the width label and asks the fragment to redraw; dragging and releasing run the
 * same steps.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.stickerview.text.StyleProperties;

/**
 * 阴影宽度滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch：半径为(int)(percentage*20)，自动打开shadow.enabled</>
 */
public final class ShadowWidthListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextColorFragment fragment;

    public ShadowWidthListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        if (percentage > 0.995) {
            percentage = 1f;
        }
        StyleProperties.ShadowStyle shadow = fragment.styleProperties.shadow;
        // Adjusting the width alone is enough to make the shadow visible again.
        if (!shadow.enabled) {
            shadow.enabled = true;
        }
        // The product is truncated, not rounded: 0.5 gives 10 and 0.74 gives (int) 14.8 = 14; only
        // a value snapped to 1 above reaches 20.
        shadow.radius = (int) (percentage * 20);
        fragment.binding.tvShadowWidth.setText(String.valueOf((int) shadow.radius));
        fragment.notifyStyleChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (percentage > 0.995) {
            percentage = 1f;
        }
        StyleProperties.ShadowStyle shadow = fragment.styleProperties.shadow;
        if (!shadow.enabled) {
            shadow.enabled = true;
        }
        shadow.radius = (int) (percentage * 20);
        fragment.binding.tvShadowWidth.setText(String.valueOf((int) shadow.radius));
        fragment.notifyStyleChanged();
    }
}
