/*
 * Maps the text transparency slider to styleProperties.textStyle.alpha, shows it as a whole
 * percentage in tvTextTransparent and asks the fragment to redraw. The release callback writes the
 * same value again.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 文字透明度滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch均为：alpha=(percentage>0.995)?1:percentage;textStyle.alpha=alpha</>
 */
public final class TextAlphaListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextColorFragment fragment;

    public TextAlphaListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Snapping values above 0.995 to 1 lets the end of the slider reach full opacity; the
        // label truncates, so alpha 0.25 shows 25 and a snapped 1 shows 100.
        float alpha = percentage > 0.995 ? 1f : percentage;
        fragment.styleProperties.textStyle.alpha = alpha;
        fragment.binding.tvTextTransparent.setText(
                fragment.getString(AppResourceIds.string.percentage_format, (int) (alpha * 100)));
        fragment.notifyStyleChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        float alpha = percentage > 0.995 ? 1f : percentage;
        fragment.styleProperties.textStyle.alpha = alpha;
        fragment.binding.tvTextTransparent.setText(
                fragment.getString(AppResourceIds.string.percentage_format, (int) (alpha * 100)));
        fragment.notifyStyleChanged();
    }
}
