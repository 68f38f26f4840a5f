package app.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editgif.GifEditActivity;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import cn.com.garrivia.ui.diy.DiyTemplateController;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

import java.util.List;

/**
 * Work handed to another thread; kind selects it: 1 reports a failed watermark merge, 3 loads
 * picked images as GIF frames, 8 shows a sticker's rendered effects, 9 goes on restoring template
 * elements after the main image, 14 reports model download progress.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    public final Object value;
    public final int kind;

    public DispatchRunnable(Object target, Object arg, Object value, int kind) {
        this.target = target;
        this.arg = arg;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1 -> {
                WatermarkActivity activity = (WatermarkActivity) target;
                // Only the latest merge of a live screen reports.
                if ((int) arg == activity.mergeCount && activity.binding != null
                        && !activity.isFinishing() && !activity.isDestroyed()) {
                    String message = ((Exception) value).getMessage();
                    if (TextUtils.isEmpty(message)) {
                        TipsUtil.show(activity, AppResources.string.unknown_error);
                    } else {
                        TipsUtil.show(activity, message);
                    }
                }
            }
            case 3 -> GifEditActivity.runLoadImagesInBackground((GifEditActivity) target, (List) arg, (int) value);
            case 8 -> {
                BaseSticker sticker = (BaseSticker) target;
                int token = (int) arg;
                Bitmap result = (Bitmap) value;
                // A newer change has started since this render: its result is not shown.
                synchronized (sticker) {
                    if (token != sticker.version.get()) {
                        BitmapReaper.enqueue(result);
                        return;
                    }
                    sticker.replaceBitmaps(result, BaseSticker.mirrorBitmap(result));
                }
                if (sticker.layoutBinding != null) {
                    sticker.layoutBinding.layout.invalidate();
                }
                sticker.flushPending(token);
            }
            case 9 -> ((DiyTemplateController) target).restoreElements((int) value + 1, (List) arg);
            default -> ((AiModelManager.DownloadListener) arg).onProgress((int) value);
        }
    }
}
