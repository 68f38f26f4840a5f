/*
 * Closes the watermark screen when its close button is tapped, by finishing the activity passed to
 * the constructor.
 */
package app.tasks;

import android.view.View;

import cn.com.garrivia.ui.watermark.WatermarkActivity;

/**
 * 关闭按钮点击监听器。
 */
public final class CloseClickListener implements View.OnClickListener {

    public final WatermarkActivity activity;

    public CloseClickListener(WatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
