/*
 * Turns the corner-radius slider into an integer background.corner that reaches 90 at the top of
 * the slider, shows it in a label and asks the fragment to redraw; dragging and releasing run
 * identical steps.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 背景圆角调节滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch：radiusValue=(int)(percentage*90f)</>
 */
public final class BackgroundRadiusListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextColorFragment fragment;

    public BackgroundRadiusListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Snapping values above 0.995 to 1 keeps the top end reachable: 0.996 would otherwise give
        // (int) 89.64 = 89 instead of 90.
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int radiusValue = (int) (percentage * 90);
        fragment.styleProperties.background.corner = radiusValue;
        // The label reads corner back and casts it to int, so it shows exactly the truncated
        // radius; for example, 0.5 gives 45.
        fragment.binding.tvBackgroundRadius.setText(String.valueOf((int) fragment.styleProperties.background.corner));
        fragment.notifyStyleChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int radiusValue = (int) (percentage * 90);
        fragment.styleProperties.background.corner = radiusValue;
        fragment.binding.tvBackgroundRadius.setText(String.valueOf((int) fragment.styleProperties.background.corner));
        fragment.notifyStyleChanged();
    }
}
