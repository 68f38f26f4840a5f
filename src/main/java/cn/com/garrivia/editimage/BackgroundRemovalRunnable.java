/*
 * Runs background removal for one image Uri in two steps chosen by mode. Mode 0 does no image
 * work: it wraps the same activities and Uri in a mode-1 instance and hands it to
 * activity.cachedExecutor, so the calling thread returns at once. Any other mode does the work on
 * the executor thread. That work reuses the processor stored on activity, initializes it with
 * secondActivity, loads the Bitmap and removes its background. Through activity.postToMainThread
 * it posts either a TemplateStickerRunnable with the result or a tip, and each failed step stops
 * the remaining ones.
 */
package cn.com.garrivia.editimage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import cn.com.garrivia.editimage.processor.BackgroundRemovalProcessor;
import cn.com.garrivia.editimage.processor.BitmapProcessor;

/**
 * 去背景线程体（行为由 mode 区分）。
 * mode == 0：把 mode == 1 的任务提交到 activity 的线程池。
 * 其它：初始化去背景处理器、加载 Uri 对应位图并去背景；成功后投递结果回主线程，失败时投递提示。
 */
public final class BackgroundRemovalRunnable implements Runnable {
    // 所属分支标识：0 = 提交到线程池；其它 = 在工作线程执行去背景。
    public final int mode;
    public final EditImageTemplateActivity activity;
    public final EditImageTemplateActivity secondActivity;
    public final Uri uri;

    /**
     * 构造去背景线程体。
     *
     * @param activity       持有处理器与线程池、负责 postToMainThread 的 EditImageTemplateActivity
     * @param secondActivity 用于初始化处理器、加载位图和提示的 EditImageTemplateActivity
     * @param uri            待处理图片 Uri
     * @param mode           分支标识
     */
    public BackgroundRemovalRunnable(EditImageTemplateActivity activity, EditImageTemplateActivity secondActivity, Uri uri, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.secondActivity = secondActivity;
        this.uri = uri;
    }

    /**
     * 提交任务或执行 初始化处理器 → 加载输入位图 → 去背景（行为由 mode 区分）。
     */
    @Override
    public void run() {
        final int n = EditImageTemplateActivity.DEFAULT_VALUE;
        switch (mode) {
            case 0: {
                final int n2 = 1;
                final BackgroundRemovalRunnable runnable = new BackgroundRemovalRunnable(activity, secondActivity, uri, n2);
                // Only the submit happens here; all image work runs later, on the executor thread,
                // in the mode-1 copy.
                activity.cachedExecutor.execute(runnable);
                break;
            }
            default:
                try {
                    // 懒初始化 BackgroundRemovalProcessor；初始化失败时只投递提示。
                    if (activity.backgroundRemovalProcessor == null) {
                        // The processor lives on activity, so it is created once and reused by
                        // later runs; it is shared state between them.
                        activity.backgroundRemovalProcessor = new BackgroundRemovalProcessor();
                    }
                    // initialize runs on every pass, even when the processor already existed; a
                    // false result posts tip code 1 and skips loading the image altogether.
                    if (!activity.backgroundRemovalProcessor.initialize(secondActivity)) {
                        activity.postToMainThread(new TemplateTipRunnable(secondActivity, 1));
                        break;
                    }
                    Bitmap sourceBitmap = BitmapProcessor.loadBitmapFromUri(secondActivity, uri);
                    if (sourceBitmap == null) {
                        activity.postToMainThread(new TemplateTipRunnable(secondActivity, 2));
                        break;
                    }
                    // A null Bitmap from either loading or removal is treated as failure: tip code
                    // 2 or 3 is posted and no sticker is created.
                    Bitmap stickerBitmap = activity.backgroundRemovalProcessor.removeBackground(sourceBitmap);
                    if (stickerBitmap == null) {
                        activity.postToMainThread(new TemplateTipRunnable(secondActivity, 3));
                        break;
                    }
                    // Only a non-null result reaches TemplateStickerRunnable, which receives both
                    // activities and the new Bitmap.
                    activity.postToMainThread(new TemplateStickerRunnable(activity, secondActivity, stickerBitmap, 0));
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "Background removal failed", e);
                    // Any exception from initialize, loading or removal is logged and posted as an
                    // ActivityTask, so nothing propagates to the executor thread.
                    activity.postToMainThread(new app.task.ActivityTask(19, e, secondActivity));
                }
                break;
        }
    }
}
