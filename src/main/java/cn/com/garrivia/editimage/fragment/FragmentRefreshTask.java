/*
 * Runs one deferred step on a fragment: it attaches the deform overlay to the main image layout,
 * updates the beauty option, applies opacity, or runs the rotate fragment's pending action. The
 * fragment passed in must be the subclass that its action casts to.
 */
package cn.com.garrivia.editimage.fragment;

import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.stickerview.StickerLayout;

public final class FragmentRefreshTask implements Runnable {

    /**
     * 0 = attach the deform overlay to the main image layout.
     * 1 = update the beauty option.
     * 2 = update the opacity.
     * 3 = run the rotate fragment's pending action.
     */

    public final int action;

    /**
     * Its runtime type must match action, or the cast in run throws ClassCastException.
     */
    public final BaseEditFragment fragment;

    public FragmentRefreshTask(
            int action, BaseEditFragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                EditImageActivity activity = ((DeformFragment) fragment).activity;
                if (activity != null) {
                    StickerLayout mainImageLayout = activity.mainImageLayout;
                    if (mainImageLayout != null) {
                        // Nothing is attached until the activity and its main image layout both
                        // exist.
                        activity.mDeformView.setHostLayout(mainImageLayout);
                    }
                }
                return;
            }
            case 1: {
                ((BeautyFragment) fragment).updateBeautyOption();
                return;
            }
            case 2: {
                ((OpacityFragment) fragment).applyOpacity();
                return;
            }
            // Any action other than 0–2 lands here, and FragmentResultTask posts it with 3 after a
            // rotate.
            default: {
                ((RotateFragment) fragment).runPendingAction();
                return;
            }
        }
    }
}
