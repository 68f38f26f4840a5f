package app.task;

import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

/**
 * Runs after the text-replacement template's ad: kind 1 opens the merge dialog.
 */
public final class ActivityRunnable implements Runnable {
    public final TextReplacementTemplateActivity activity;
    public final int kind;

    public ActivityRunnable(TextReplacementTemplateActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isAlive()) {
            activity.stickerLayout.clearStickerSelection();
            new MergeImageDialog(activity).show();
        }
    }
}
