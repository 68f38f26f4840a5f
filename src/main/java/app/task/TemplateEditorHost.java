/*
 * Connects a DiyGifEditorController to the text-replacement template screen. The controller's
 * liveness check defers to the activity's isAlive, and new-frame notifications are ignored.
 */
package app.task;

import cn.com.garrivia.ui.diy.DiyGifEditorController;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

public final class TemplateEditorHost implements DiyGifEditorController.Host {
    public final TextReplacementTemplateActivity activity;

    public TemplateEditorHost(TextReplacementTemplateActivity textReplacementTemplateActivity) {
        this.activity = textReplacementTemplateActivity;
    }

    @Override // cn.com.garrivia.ui.diy.DiyGifEditorController.Host
    public final boolean isPageAlive() {
        int i = TextReplacementTemplateActivity.DEFAULT_FLAG;
        return this.activity.isAlive();
    }

    /**
     * Does nothing, so newly created frames trigger no reaction on this screen.
     */
    @Override // cn.com.garrivia.ui.diy.DiyGifEditorController.Host
    public final void onNewFrameCreated() {
    }
}
