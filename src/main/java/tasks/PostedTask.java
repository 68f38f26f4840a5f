/*
 * Deferred work chosen by kind: kind 15 composes the DIY editor's canvas, and any other kind runs
 * a payload Runnable. Both first check that their activity is still alive, since the work runs
 * after it was scheduled. For kind 15 the payload is a MergeImageCallback, wrapped in a
 * MergeResultCallback with a name and a copy of the stickers.
 */
package tasks;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.ui.diy.DiyEditorActivity;
import cn.com.garrivia.ui.diy.DiyGifEditorController;
import cn.com.garrivia.ui.diy.MergeResultCallback;
import cn.com.garrivia.ui.expression.ExpressionDetailActivity;

/**
 * Work run once something else is done: 15 composes the DIY canvas after its stickers have
 * rendered, 16 runs a detail-page action after its ad.
 */
public final class PostedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PostedTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                DiyEditorActivity activity = (DiyEditorActivity) target;
                if (!activity.isPageAlive()) {
                    return;
                }
                MergeImageCallback callback = (MergeImageCallback) payload;
                DiyGifEditorController controller = activity.gifEditorController;
                String text = controller.findFirstText();
                // The GIF editor's first text, trimmed, names the result, so "  Hi " becomes "Hi".
                // Null or empty text gives the untitled string, while text of only spaces trims to
                // an empty name.
                String name = TextUtils.isEmpty(text) ? activity.getString(R.string.untitled) : text.trim();
                // The sticker list is copied, so later changes to the layout do not alter what the
                // result callback holds.
                ArrayList stickers = new ArrayList<>(activity.mainImageLayout.getStickers());
                MergeResultCallback result = new MergeResultCallback(activity, callback, name, stickers);
                // Several frames are encoded as a GIF, one frame is saved as a still image.
                try {
                    if (controller.hasMultipleFrames()) {
                        List<Bitmap> frames = controller.captureFramesForMerge();
                        activity.mergeTaskRunner.encodeGif(frames, controller.getFrameDelayMillis(), result);
                    } else {
                        Bitmap bitmap = BitmapProcessor.mergeViewsToBitmap(activity.binding.ivPreviewBg, activity.mainImageLayout);
                        activity.mergeTaskRunner.saveImage(bitmap, result);
                    }
                } catch (RuntimeException | OutOfMemoryError e) {
                    activity.showMergeFailure(e);
                }
                return;
            }
            default: {
                ExpressionDetailActivity activity = (ExpressionDetailActivity) target;
                // Any kind other than 15 is handled here. The Runnable payload runs only while the
                // activity is neither finishing nor destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((Runnable) payload).run();
                }
            }
        }
    }
}
