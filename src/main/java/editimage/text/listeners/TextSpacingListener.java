/*
 * Sets TextAlignmentFragment.textSpacing from its slider as an integer, writes it to
 * tvTextSpacingValue and asks the fragment to apply alignment changes. Dragging and releasing run
 * identical steps, so the release repeats the last value.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextAlignmentFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 文字间距调节滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch：计算间距=进度*50f</>
 */
public final class TextSpacingListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextAlignmentFragment fragment;

    public TextSpacingListener(TextAlignmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Snapping above 0.995 to 1 lets the end of the slider reach 50; 0.996 alone would give
        // (int) 49.8 = 49, while 0.5 gives 25.
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int textSpacing = (int) (percentage * 50);
        fragment.textSpacing = textSpacing;
        fragment.binding.tvTextSpacingValue.setText(String.valueOf(textSpacing));
        fragment.notifyAlignmentChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int textSpacing = (int) (percentage * 50);
        fragment.textSpacing = textSpacing;
        fragment.binding.tvTextSpacingValue.setText(String.valueOf(textSpacing));
        fragment.notifyAlignmentChanged();
    }
}
