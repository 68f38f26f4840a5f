/*
 * Maps the stroke transparency slider to styleProperties.stroke.alpha, writes it as a whole
 * percentage into tvStrokeTransparent and asks the fragment to redraw. Release repeats the drag
 * step, so the last position is applied again.
 */
package editimage.text.listeners;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.fragment.text.TextColorFragment;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 描边透明度滑块监听器。
 * <p>onPercentageChanged/onStopTrackingTouch均为：alpha=(percentage>0.995)?1:percentage;stroke.alpha=alpha</>
 */
public final class StrokeAlphaListener implements ColorPickerView.OnPercentageChangeListener {
    public final TextColorFragment fragment;

    public StrokeAlphaListener(TextColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPercentageChanged(ColorPickerView view, int id, float percentage) {
        // Above 0.995 the alpha snaps to 1 so the end of the slider gives full opacity; below that
        // the value is used as is, so 0.5 stays 0.5 and the label shows 50.
        float alpha = percentage > 0.995 ? 1f : percentage;
        fragment.styleProperties.stroke.alpha = alpha;
        fragment.binding.tvStrokeTransparent.setText(
                fragment.getString(AppResourceIds.string.percentage_format, (int) (alpha * 100)));
        fragment.notifyStyleChanged();
    }

    @Override
    public void onStopTrackingTouch(float percentage) {
        float alpha = percentage > 0.995 ? 1f : percentage;
        fragment.styleProperties.stroke.alpha = alpha;
        fragment.binding.tvStrokeTransparent.setText(
                fragment.getString(AppResourceIds.string.percentage_format, (int) (alpha * 100)));
        fragment.notifyStyleChanged();
    }
}
