/*
 * Sets stroke.width from its slider as an integer, shows it in tvStrokeWidth and asks the fragment
 * to redraw; the drag and release callbacks do the same. It leaves stroke.enabled untouched.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 描边宽度滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch：stroke.width=(int)(percentage*20f)</>
 */
public final class StrokeWidthListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextColorFragment fragment;

    public StrokeWidthListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Snapping above 0.995 lets the end of the slider reach 20; 0.996 would otherwise truncate
        // to 19, and 0.5 gives 10.
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int strokeWidth = (int) (percentage * 20);
        fragment.styleProperties.stroke.width = strokeWidth;
        fragment.binding.tvStrokeWidth.setText(String.valueOf((int) fragment.styleProperties.stroke.width));
        fragment.notifyStyleChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int strokeWidth = (int) (percentage * 20);
        fragment.styleProperties.stroke.width = strokeWidth;
        fragment.binding.tvStrokeWidth.setText(String.valueOf((int) fragment.styleProperties.stroke.width));
        fragment.notifyStyleChanged();
    }
}
