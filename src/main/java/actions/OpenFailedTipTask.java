/*
 * Runnable that shows the open_image_failed tip for its context; ActionRunnable passes it to
 * ImagePickerLauncher as the failure callback.
 */
package actions;

import android.content.Context;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;

public final class OpenFailedTipTask implements Runnable {
    public final Context context;


    public OpenFailedTipTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        TipsUtil.show(context, AppResources.string.open_image_failed);
    }
}
