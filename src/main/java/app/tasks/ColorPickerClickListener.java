/*
 * Applies the color picked from a dialog list to the watermark screen. The clicked index selects
 * an entry of the captured colors array, which becomes the activity's watermarkColor and fills the
 * preview swatch. When a watermark view exists, the color is also applied to it.
 */
package app.tasks;

import android.content.DialogInterface;

import cn.com.garrivia.databinding.ActivityWatermarkBinding;
import cn.com.garrivia.ui.view.WatermarkView;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

public final class ColorPickerClickListener implements DialogInterface.OnClickListener {

    public final WatermarkActivity activity;
    public final int[] colors;

    public ColorPickerClickListener(WatermarkActivity watermarkActivity, int[] colors) {
        this.activity = watermarkActivity;
        this.colors = colors;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WatermarkActivity watermarkActivity = this.activity;
        ActivityWatermarkBinding activityWatermarkBinding = watermarkActivity.binding;
        // Clicks are ignored once the binding is gone, or when the index is negative, as dialog
        // button ids are, or past the array end; e.g. with 4 colors only indexes 0 to 3 apply.
        if (activityWatermarkBinding != null && i >= 0) {
            int[] colors = this.colors;
            if (i < colors.length) {
                watermarkActivity.watermarkColor = colors[i];
                activityWatermarkBinding.colorPreview.setBackgroundColor(watermarkActivity.watermarkColor);
                WatermarkView watermarkView = watermarkActivity.watermarkView;
                if (watermarkView != null) {
                    watermarkView.setWatermarkColor(watermarkActivity.watermarkColor);
                }
            }
        }
    }

}
