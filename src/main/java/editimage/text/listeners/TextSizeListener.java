/*
 * Sets TextAlignmentFragment.textSize from the size slider as an integer, shows it in
 * tvTextSizeValue and asks the fragment to apply alignment changes. The drag and release callbacks
 * run the same steps.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.fragment.text.TextAlignmentFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 字号调节滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch：计算字号=进度*70f</>
 */
public final class TextSizeListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextAlignmentFragment fragment;

    public TextSizeListener(TextAlignmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Values above 0.995 become 1 so the top of the slider reaches 70; 0.996 would truncate
        // (int) 69.72 to 69, and 0.5 gives 35.
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int textSize = (int) (percentage * 70);
        fragment.textSize = textSize;
        fragment.binding.tvTextSizeValue.setText(String.valueOf(textSize));
        fragment.notifyAlignmentChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        if (percentage > 0.995) {
            percentage = 1f;
        }
        int textSize = (int) (percentage * 70);
        fragment.textSize = textSize;
        fragment.binding.tvTextSizeValue.setText(String.valueOf(textSize));
        fragment.notifyAlignmentChanged();
    }
}
