/*
 * Applies a loaded result once loading is done, unless the activity is finishing or has been
 * destroyed. The kind picks the target: kind 7 casts the activity to EditImageTemplateActivity and
 * hands it the bitmap. Every other kind treats value and extra as Uris and starts
 * EditImageActivity with them, then finishes the current activity.
 */
package download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.EditImageTemplateActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;

/**
 * Loaded results handed to the main thread: 7 shows a template's main image (the other
 * elements follow once it is in place), 17 opens the editor on a blank canvas with a cut-out
 * subject as its sticker and closes the cutout route.
 */
public final class ImageReadyRunnable implements Runnable {
    public final Activity activity;
    public final Object value;
    public final int kind;
    public final Object extra;

    public ImageReadyRunnable(Activity activity, Object value, int kind, Object extra) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void run() {
        // A result that arrives after the activity has closed is dropped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (kind == 7) {
            EditImageTemplateActivity templateActivity = (EditImageTemplateActivity) activity;
            if (value == null) {
                // A null image clears pendingElements and shows a tip, using extra as the Context.
                templateActivity.pendingElements = null;
                TipsUtil.show((Context) extra, AppResources.string.get_image_failed);
                return;
            }
            templateActivity.loadMainImage((Bitmap) value);
            return;
        }
        // Any kind other than 7 arrives here; the IMAGE_EDITOR source id is passed along with the
        // two Uris.
        EditImageActivity.startWithSticker(activity, (Uri) value, (Uri) extra,
                TemplateSourceEnum.IMAGE_EDITOR.getId());
        activity.finish();
    }
}
