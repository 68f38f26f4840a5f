/*
 * Feeds the angle seek bar's progress into the watermark preview as the angle, unscaled, and
 * mirrors it in the value label. The binding and the watermark view are each checked for null
 * before use.
 */
package app.tasks;

import android.widget.SeekBar;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityWatermarkBinding;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

/**
 * 角度滑块拖动监听器。
 * <p>拖动中更新角度文字与预览，松手时按最终进度再设置一次角度。</p>
 */
public final class WatermarkAngleListener implements SeekBar.OnSeekBarChangeListener {

    public final WatermarkActivity activity;

    public WatermarkAngleListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ActivityWatermarkBinding binding = activity.binding;
        if (binding == null) {
            return;
        }
        // Fills integer_value_format with the raw progress, so a progress of 45 shows the format
        // string with 45 in it.
        binding.tvWatermarkAngleValue.setText(activity.getString(
                AppResources.string.integer_value_format,
                progress
        ));
        // The label still updates when no watermark view exists; only the preview call is skipped.
        if (activity.watermarkView != null) {
            activity.watermarkView.setWatermarkAngle(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unlike onProgressChanged, this neither touches the label nor needs the binding; it reads
        // the progress from the bar itself.
        if (activity.watermarkView != null) {
            activity.watermarkView.setWatermarkAngle(seekBar.getProgress());
        }
    }
}
