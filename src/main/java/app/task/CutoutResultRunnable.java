package app.task;

import android.graphics.Bitmap;

import java.util.List;
import java.util.function.Consumer;

import app.cutout.CutoutController;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

/**
 * Cutout results handed to the main thread: 10 an error message, 11 the cutout bitmap, 12 the
 * list of masks; nothing is delivered once the cutout is cancelled.
 */
public final class CutoutResultRunnable implements Runnable {
    public final CutoutController controller;
    public final Object value;
    public final int kind;
    public final Consumer callback;

    public CutoutResultRunnable(CutoutController controller, Object value, int kind, Object callback) {
        this.controller = controller;
        this.kind = kind;
        // Kind 10 is built as (controller, callback, 10, message).
        this.value = kind == 10 ? callback : value;
        this.callback = (Consumer) (kind == 10 ? value : callback);
    }

    @Override
    public void run() {
        if (controller.cancelled) {
            if (kind == 11) {
                BitmapReaper.enqueue((Bitmap) value);
            } else if (kind == 12) {
                CutoutController.recycleAll((List) value);
            }
            return;
        }
        callback.accept(value);
    }
}
