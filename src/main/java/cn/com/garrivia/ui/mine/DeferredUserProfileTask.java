/*
 * Runs on the UI thread after a picked avatar could not be copied. It clears the loading state and
 * shows the image-read failure tip.
 */
package cn.com.garrivia.ui.mine;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

/**
 * UI-thread step of the profile screen; kind 1 reports a picked avatar that could not be copied.
 */
public final class DeferredUserProfileTask implements Runnable {
    public final int kind;
    public final UserProfileActivity activity;

    public DeferredUserProfileTask(int kind, UserProfileActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // setLoading does nothing once the activity has released its binding, so a late run only
        // shows the tip.
        activity.setLoading(false);
        TipsUtil.show(AppUtils.getApp(), AppResources.string.image_read_failed);
    }
}
