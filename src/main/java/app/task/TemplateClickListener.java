/*
 * Handles clicks on the text-replacement template screen, and the tag picks the action. Tag 0
 * closes the screen, tag 1 pauses playback and continues behind a full-screen ad, and any other
 * tag closes the text editor.
 */
package app.task;

import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;
import cn.com.garrivia.utils.AppUtils;

public final class TemplateClickListener implements View.OnClickListener {
    public final int tag;
    public final TextReplacementTemplateActivity activity;

    public TemplateClickListener(TextReplacementTemplateActivity activity, int i) {
        this.tag = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextReplacementTemplateActivity textReplacementTemplateActivity = this.activity;
        switch (this.tag) {
            case 0:
                int i = TextReplacementTemplateActivity.DEFAULT_FLAG;
                textReplacementTemplateActivity.finish();
                return;
            case 1:
                // While ready is true, the click only shows a please-wait tip; otherwise rapid
                // repeated clicks are dropped.
                if (textReplacementTemplateActivity.ready) {
                    TipsUtil.show(AppUtils.getApp(), AppResources.string.processing_please_wait);
                    return;
                } else {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    // Playback is paused before the ad loads, and an ActivityRunnable with tag 1
                    // is handed to the ad loader as the step to run afterwards.
                    textReplacementTemplateActivity.gifEditorController.pausePlayback();
                    textReplacementTemplateActivity.fullScreenAd.loadAdvertising(11, textReplacementTemplateActivity, new ActivityRunnable(textReplacementTemplateActivity, 1));
                    return;
                }
            default:
                int i2 = TextReplacementTemplateActivity.DEFAULT_FLAG;
                textReplacementTemplateActivity.closeTextEditor();
                return;
        }
    }
}
