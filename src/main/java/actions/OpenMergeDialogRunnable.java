/*
 * Runs deferred, so by then the screen may be finishing, destroyed or without its binding; run
 * checks all three and shows the dialog only on a live screen.
 */
package actions;

import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

/**
 * Runs after an export ad; kind 1 opens the merge dialog of the watermark screen, which asks the
 * screen to merge.
 */
public final class OpenMergeDialogRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public OpenMergeDialogRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException if target is not a WatermarkActivity, whatever kind
        // holds.
        WatermarkActivity activity = (WatermarkActivity) target;
        if (activity.binding == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new MergeImageDialog(activity).show();
    }
}
