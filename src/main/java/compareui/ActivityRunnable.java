/*
 * Turns a status from building the comparison image into a toast on the UI thread; every status
 * except 2 also dismisses the merge dialog when one is open.
 */
package compareui;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.MergeDialogController;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.compare.CompareActivity;

/**
 * Reports on the UI thread how building the comparison image ended: 0 invalid image size, 1 out
 * of memory, 2 done, 3 failed; a failure closes the waiting merge dialog.
 */
public final class ActivityRunnable implements Runnable {
    public final CompareActivity activity;
    public final int status;

    public ActivityRunnable(CompareActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        // Success leaves the merge dialog as it is.
        if (status == 2) {
            TipsUtil.show(activity, AppResources.string.comparison_image_created);
            return;
        }
        // Any status other than 0, 1 or 2 gets the generic failure message.
        TipsUtil.show(activity, status == 0 ? AppResources.string.invalid_image_dimensions
                : status == 1 ? AppResources.string.insufficient_memory_generate_image
                : AppResources.string.generate_image_failed);
        MergeDialogController dialog = activity.getMergeDialog();
        // The activity may have no dialog, hence the null check.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
