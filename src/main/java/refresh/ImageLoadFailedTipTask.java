/*
 * A Runnable that only shows the failed-image tip with the context it was built with. Posting it
 * lets code running off the main thread raise the tip there.
 */
package refresh;

import android.content.Context;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;

/**
 * Main-thread tip of a template restore (kind 6): an element's image could not be loaded.
 */
public final class ImageLoadFailedTipTask implements Runnable {
    public final Context context;
    public final int kind;

    public ImageLoadFailedTipTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        TipsUtil.show(context, AppResources.string.get_image_failed);
    }
}
