/*
 * Shows a dialog of named text colors for the watermark and passes the tapped row to a
 * ColorPickerClickListener together with the color values.
 */
package app.tasks;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

/**
 * 文字颜色选择点击监听器。
 */
public final class OpenColorPickerClickListener implements View.OnClickListener {

    public final WatermarkActivity activity;

    /**
     * 创建水印颜色选择按钮监听器。
     *
     * @param activity 当前水印页 Activity
     */
    public OpenColorPickerClickListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] colorNames = activity.getResources().getStringArray(AppResources.array.watermark_color_names);
        // Indexed in parallel with the watermark_color_names array, so a row's position selects
        // the color at the same index. Both must keep the same order and length, eight entries
        // here. Orange is built from RGB because Color has no constant for it.
        final int[] colors = {
                Color.BLACK,
                Color.WHITE,
                Color.RED,
                Color.GREEN,
                Color.BLUE,
                Color.YELLOW,
                Color.MAGENTA,
                Color.rgb(255, 165, 0)
        };
        // The dialog is built anew on each tap; the cancel button has no listener, so it only
        // dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(AppResources.string.choose_text_color)
                .setItems(colorNames, new ColorPickerClickListener(activity, colors))
                .setNegativeButton(AppResources.string.cancel, null)
                .show();
    }
}
