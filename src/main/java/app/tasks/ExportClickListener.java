/*
 * Handles the export tap on the watermark screen. It drops rapid repeat taps and refuses to go on
 * until an image is shown in the preview; otherwise it asks the activity's full-screen ad helper
 * to load, handing it an OpenMergeDialogRunnable built for this activity.
 */
package app.tasks;

import android.view.View;

import actions.OpenMergeDialogRunnable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.watermark.WatermarkActivity;
import cn.com.garrivia.utils.AppUtils;

/**
 * 导出水印图片点击监听器。
 */
public final class ExportClickListener implements View.OnClickListener {

    public final WatermarkActivity activity;

    public ExportClickListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick(400)) {
            return;
        }
        // There is nothing to export until an image is picked, because ivShow has no drawable
        // before then; the binding is checked first so the drawable lookup cannot fail on a null
        // binding.
        if (activity.binding == null || activity.binding.ivShow.getDrawable() == null) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.select_imported_image_first);
            return;
        }
        activity.fullScreenAd.loadAdvertising(
                39,
                activity,
                new OpenMergeDialogRunnable(1, activity)
        );
    }
}
