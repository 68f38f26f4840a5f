/*
 * Loads one template element as a Bitmap on a worker thread and posts the outcome to the main
 * thread via activity.postToMainThread. The constructor picks the mode: (activity, context,
 * element) gives 0, and (activity, element, context) gives 1. Mode 0 renders type-2 elements as
 * styled text and loads others through loadElementBitmap. It posts a MultiActionTask on success,
 * an ImageLoadFailedTipTask on null and an ActivityTask on exception. Mode 1 loads with the
 * activity itself as Context and always posts an ImageReadyRunnable.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.stickerview.text.TextProperties;

/**
 * 线程体实现类：在后台线程把单个模板元素加载为位图后回主线程（行为由 mode 区分）。
 * mode == 0：文字元素按样式渲染为位图，其它元素加载原图；结果投递回主线程。
 * mode == 1：加载元素原图后投递回主线程。
 */
public final class TemplateElementRunnable implements Runnable {
    // 所属分支标识：0 = 文字/贴纸元素加载；1 = 元素原图加载。
    public final int mode;
    public final EditImageTemplateActivity activity;
    public final Context context;
    public final TemplateElementBean element;

    /**
     * 构造一个模板元素后台加载线程体（mode == 0）。
     *
     * @param activity 所属 EditImageTemplateActivity
     * @param context  加载与提示使用的 Context
     * @param element  待加载的 TemplateElementBean
     */
    public TemplateElementRunnable(EditImageTemplateActivity activity, Context context, TemplateElementBean element) {
        this.mode = 0;
        this.activity = activity;
        this.context = context;
        this.element = element;
    }

    /**
     * 构造一个元素原图加载线程体（mode == 1）。
     *
     * @param activity 所属 EditImageTemplateActivity
     * @param element  待加载的 TemplateElementBean
     * @param context  传给主线程回调的 Context
     */
    public TemplateElementRunnable(EditImageTemplateActivity activity, TemplateElementBean element, Context context) {
        this.mode = 1;
        this.activity = activity;
        this.element = element;
        this.context = context;
    }

    /**
     * 执行元素位图加载，并把结果或失败提示投递回主线程（行为由 mode 区分）。
     */
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final Context ctx = context;
                final TemplateElementBean el = element;
                final int n = EditImageTemplateActivity.DEFAULT_VALUE;
                final EditImageTemplateActivity activity2 = activity;
                try {
                    // 类型 2 为文字元素：按文字样式渲染成位图；其它元素加载原图。
                    final Bitmap textBitmap;
                    if (2 == el.getType()) {
                        // Text properties are built from the element, passed with ctx to
                        // FontProcessor.applySavedTypeface, and then used to render el.getName()
                        // with activity2.textMaxWidth.
                        TextProperties props = TemplateDataConvert.convertToTextProperties(el);
                        FontProcessor.applySavedTypeface(ctx, props);
                        textBitmap = BitmapProcessor.textToTemplateBitmapWithStyle(
                                el.getName(), activity2.textMaxWidth, props);
                    } else {
                        textBitmap = activity2.loadElementBitmap(ctx, el);
                    }
                    if (textBitmap != null) {
                        // On success, ctx, the Bitmap and the element itself are all forwarded to
                        // the main thread.
                        activity2.postToMainThread(new cn.com.garrivia.editgif.MultiActionTask(
                                3, activity2, ctx, textBitmap, el));
                    } else {
                        activity2.postToMainThread(new refresh.ImageLoadFailedTipTask(
                                ctx, 6));
                    }
                } catch (Exception e) {
                    // Exceptions from rendering or loading do not escape the worker; they are
                    // posted along with ctx.
                    activity2.postToMainThread(new app.task.ActivityTask(
                            18, e, ctx));
                }
                break;
            }
            case 1: {
                final int n = EditImageTemplateActivity.DEFAULT_VALUE;
                final EditImageTemplateActivity activity2 = activity;
                // Unlike mode 0, this branch has no null check and no catch. A null Bitmap is
                // forwarded as is, and an exception leaves run().
                final Bitmap loadUiScaleSafeBitmap = activity2.loadElementBitmap(activity2, element);
                activity2.postToMainThread(new download.ImageReadyRunnable(activity2, loadUiScaleSafeBitmap, 7, context));
                break;
            }
        }
    }
}
