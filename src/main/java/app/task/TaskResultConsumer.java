package app.task;

import android.graphics.Bitmap;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.ui.compare.CompareActivity;

import java.io.File;
import java.util.function.Consumer;

/**
 * One-argument callback whose branch is chosen by kind; target and extra are cast per kind.
 * Kind 8: the comparison image built by MultiActionTask is saved and handed to CompareActivity's
 * merge callback on the UI thread.
 */
public final class TaskResultConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public TaskResultConsumer(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case CompareActivity.ACTION_COMPARE -> {
                CompareActivity activity = (CompareActivity) target;
                MergeImageCallback callback = (MergeImageCallback) extra;
                Bitmap bitmap = (Bitmap) value;
                File file = BitmapProcessor.saveBitmap(bitmap);
                bitmap.recycle();
                activity.runOnUiThread(() -> callback.onMergeCompleted(null,
                        activity.getString(AppResources.string.image_comparison), file, null, null));
            }
        }
    }
}
