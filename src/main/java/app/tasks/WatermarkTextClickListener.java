/*
 * Applies the text typed in the watermark field. After ignoring rapid repeat taps it trims the
 * input and warns and stops if nothing is left; otherwise it stores the text on the activity and
 * pushes it to the preview.
 */
package app.tasks;

import android.text.TextUtils;
import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.watermark.WatermarkActivity;
import cn.com.garrivia.utils.AppUtils;

/**
 * 应用水印文字点击监听器。
 */
public final class WatermarkTextClickListener implements View.OnClickListener {

    public final WatermarkActivity activity;

    public WatermarkTextClickListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(400) || activity.binding == null) {
            return;
        }
        // Trimming means input made only of spaces counts as empty.
        String watermarkContent = activity.binding.etWatermarkText.getText().toString().trim();
        if (TextUtils.isEmpty(watermarkContent)) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.enter_watermark_content);
            return;
        }
        // Column spacing is later computed from this stored text, so it is saved even when no
        // watermark view exists.
        activity.watermarkText = watermarkContent;
        if (activity.watermarkView != null) {
            activity.watermarkView.setWatermarkText(watermarkContent);
        }
    }
}
