/*
 * Sets the shadow intensity from its slider as an integer and switches the shadow on if it was
 * off. It then shows the value in a label and asks the fragment to redraw; the drag and release
 * callbacks repeat the same steps.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.stickerview.text.StyleProperties;

/**
 * 阴影强度滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch：强度为(int)(percentage*20)，自动打开shadow.enabled</>
 */
public final class ShadowStrengthListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextColorFragment fragment;

    public ShadowStrengthListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Values above 0.995 count as 1 so the top of the slider gives 20: 0.996 would otherwise
        // give (int) 19.92 = 19.
        if (percentage > 0.995) {
            percentage = 1f;
        }
        StyleProperties.ShadowStyle shadow = fragment.styleProperties.shadow;
        // Moving the slider turns the shadow on, so a change made while the shadow is off is never
        // left invisible.
        if (!shadow.enabled) {
            shadow.enabled = true;
        }
        shadow.intensity = (int) (percentage * 20);
        fragment.binding.tvShadowStrength.setText(String.valueOf((int) shadow.intensity));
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
        shadow.intensity = (int) (percentage * 20);
        fragment.binding.tvShadowStrength.setText(String.valueOf((int) shadow.intensity));
        fragment.notifyStyleChanged();
    }
}
