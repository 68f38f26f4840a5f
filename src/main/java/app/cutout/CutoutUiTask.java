/*
 * Receives a bitmap decoded off the main thread and settles who owns it: BitmapReaper when the
 * screen is already destroyed, or the activity once the bitmap is stored as sourceBitmap.
 */
package app.cutout;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

/**
 * Main-thread step of ShapeCutoutActivity. Kind 1: the picked image is decoded; it becomes the
 * source of the editor and its starting selection the first history entry. Without an image the
 * screen closes.
 */
public final class CutoutUiTask implements Runnable {
    public final ShapeCutoutActivity activity;
    public final Bitmap bitmap;
    public final int kind;

    public CutoutUiTask(ShapeCutoutActivity activity, Bitmap bitmap, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Checked before the null test, so a destroyed screen is never shown a tip or finished
        // again.
        if (activity.isDestroyed()) {
            BitmapReaper.enqueue(bitmap);
            return;
        }
        if (bitmap == null) {
            TipsUtil.show(activity, AppResourceIds.string.get_image_failed);
            activity.finish();
            return;
        }
        activity.sourceBitmap = bitmap;
        activity.binding.cutoutEditor.setSourceBitmap(bitmap);
        // The push follows setSourceBitmap, so the first history entry is the editor's selection
        // state for this image.
        activity.pushSelectionState(activity.binding.cutoutEditor.getSelectionState());
        // Processing is cleared only on this path, because the other paths return before reaching
        // it.
        activity.setProcessing(false);
    }
}
