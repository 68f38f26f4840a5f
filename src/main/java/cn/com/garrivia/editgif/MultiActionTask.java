/*
 * Runs one of several unrelated jobs chosen by the action code given at construction, casting
 * target and up to three arguments to the types that branch expects. The branches start a GIF
 * export, forward face extraction calls, place a template text sticker, deliver a font-load
 * result, build automatic cutout masks, download AI model files, or render a before/after
 * comparison image. Each cast is unchecked, so a caller must pair the action code with matching
 * argument types or run throws ClassCastException. Any code without its own case, 5 among them,
 * runs the comparison-image branch.
 */
package cn.com.garrivia.editgif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.EditImageTemplateActivity;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.editimage.processor.HttpDownloadHandle;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.text.TextProperties;
import cn.com.garrivia.ui.compare.CompareActivity;

import app.cutout.CutoutController;
import app.cutout.CutoutMasks;
import app.cutout.StickerMaskBuilder;
import app.share.DispatchRunnable;
import app.task.TaskResultConsumer;
import editimage.sticker.ui.StickerTask;
import compareui.ActivityRunnable;
import callbacks.MainThreadResultRunnable;
import models.DownloadCancelledException;
import models.ModelSpec;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class MultiActionTask implements Runnable {
    /**
     * Selects the branch in run; target is the object that branch acts on, and arg1 to arg3 carry
     * its inputs, with a different meaning in each branch.
     */
    public final int action;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object target;

    public MultiActionTask(int action, Object target, Object arg1, Object arg2, Object arg3) {
        this.action = action;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                GifEditActivity.startExport((GifEditActivity) target, (File) arg1, (File) arg2, (File) arg3);
                return;
            case 1:
                EditImageActivity.handleFaceExtraction((EditImageActivity) target, (Bitmap) arg1, (Bitmap) arg2, (Context) arg3);
                return;
            case 2:
                EditImageActivity.forwardRecordFaceExtractionResult((EditImageActivity) target, (Bitmap) arg1, (Bitmap) arg2, (Bitmap) arg3);
                return;
            case 3: {
                EditImageTemplateActivity editImageTemplateActivity = (EditImageTemplateActivity) target;
                TemplateElementBean templateElementBean = (TemplateElementBean) arg3;
                // arg3 is the template element, arg1 the context and arg2 the sticker bitmap.
                TextProperties textProperties = TemplateDataConvert.convertToTextProperties(templateElementBean);
                Context context = (Context) arg1;
                FontProcessor.applySavedTypeface(context, textProperties);
                // Maps template source coordinates to layout pixels; both sides are clamped to at
                // least 1 so a zero-size layout or source cannot divide by zero, e.g. layout width
                // 1080 over source 540 gives scaleX 2.
                float scaleX = Math.max(1.0f, editImageTemplateActivity.mainImageLayout.getWidth()) / Math.max(1.0f, editImageTemplateActivity.sourceWidthScale);
                float scaleY = Math.max(1.0f, editImageTemplateActivity.mainImageLayout.getHeight()) / Math.max(1.0f, editImageTemplateActivity.sourceHeightScale);
                // Density is floored at 0.01 so the type-2 division below cannot blow up; a
                // missing element scale defaults to 1 and a missing rotation to 0.
                float density = Math.max(0.01f, editImageTemplateActivity.getResources().getDisplayMetrics().density);
                float scale = templateElementBean.getScale() != null ? templateElementBean.getScale().floatValue() : 1.0f;
                float stickerScale = scale * scaleX;
                // Type-2 elements have their scale divided by density, e.g. scale 1.5 times scaleX
                // 2 over density 3 gives stickerScale 1.
                if (templateElementBean.getType() == 2) {
                    stickerScale /= density;
                }
                float rotation = templateElementBean.getRotate() != null ? templateElementBean.getRotate().floatValue() : 0.0f;
                StickerProperties stickerProperties = new StickerProperties(templateElementBean.getType());
                stickerProperties.setText(templateElementBean.getName());
                // A negative origin on either axis is passed on as (-1, -1) instead of being
                // scaled.
                if (templateElementBean.getOrix() < 0.0f || templateElementBean.getOriy() < 0.0f) {
                    stickerProperties.setOrigin(-1.0f, -1.0f);
                } else {
                    stickerProperties.setOrigin(templateElementBean.getOrix() * scaleX, templateElementBean.getOriy() * scaleY);
                }
                stickerProperties.setMirrored(Boolean.TRUE.equals(templateElementBean.getMirror()));
                stickerProperties.setScale(stickerScale);
                stickerProperties.setRotation(rotation);
                stickerProperties.setTextProperties(textProperties);
                Sticker sticker = new Sticker(context, (Bitmap) arg2, stickerProperties);
                editImageTemplateActivity.mainImageLayout.addSticker(sticker, false, stickerScale);
                editImageTemplateActivity.applyElementToSticker(templateElementBean, sticker);
                return;
            }
            case 4: {
                Typeface typeface = (Typeface) target;
                FontProcessor.FontLoadCallback fontLoadCallback = (FontProcessor.FontLoadCallback) arg1;
                // Exactly one callback fires: onLoaded for a non-null typeface, otherwise onFailed
                // with the error from arg2, or with an IllegalStateException built from the
                // unknown-error string via the arg3 context when arg2 is null.
                if (typeface != null) {
                    fontLoadCallback.onLoaded(typeface);
                    return;
                }
                Exception exc = (Exception) arg2;
                if (exc == null) {
                    Context context = (Context) arg3;
                    int unknownError = AppResources.string.unknown_error;
                    exc = new IllegalStateException(context.getString(unknownError));
                }
                fontLoadCallback.onFailed(exc);
                return;
            }
            case 6: {
                Bitmap bitmap = (Bitmap) arg2;
                Consumer resultConsumer = (Consumer) arg3;
                CutoutController cutoutController = (CutoutController) target;
                AiModelManager aiModelManager = cutoutController.modelManager;
                File objectModel = aiModelManager.getObjectModel();
                File interactiveModel = aiModelManager.getInteractiveModel();
                Consumer errorConsumer = (Consumer) arg1;
                Context context = cutoutController.context;
                // The object model is mandatory; without it the error consumer is told and no
                // segmentation runs, so nothing needs recycling.
                if (objectModel == null) {
                    cutoutController.deliverError(context.getString(AppResourceIds.string.shape_cutout_model_required), errorConsumer);
                    return;
                }
                List<Bitmap> objectMasks = new ArrayList<>();
                ArrayList<Bitmap> refinedMasks = new ArrayList<>();
                try {
                    // Segmentation failures are only logged, leaving the mask list empty so the
                    // softened-alpha fallback below takes over.
                    try {
                        objectMasks = (ArrayList<Bitmap>) CutoutMasks.segmentObjects(objectModel, bitmap, false).masks;
                    } catch (IOException | RuntimeException e) {
                        Log.w("EditImage_Tag", "万能抠图语义分割失败，尝试人像分割降级", e);
                    }
                    // When segmentation failed or found nothing, a softened alpha of the source
                    // becomes the single mask, if one is produced.
                    if (objectMasks.isEmpty()) {
                        Bitmap softenAlpha = cutoutController.softenAlpha(bitmap);
                        if (softenAlpha != null) {
                            objectMasks.add(softenAlpha);
                        }
                    }
                    StickerMaskBuilder stickerMaskBuilder = cutoutController.segmenter;
                    // Interactive refinement runs only when the second model exists; if it throws,
                    // the refined list stays empty and building continues with the object masks.
                    if (interactiveModel != null) {
                        try {
                            refinedMasks = stickerMaskBuilder.collectMasks(interactiveModel, bitmap, objectMasks);
                        } catch (IOException | RuntimeException e) {
                            Log.w("EditImage_Tag", "万能抠图交互模型失败，使用语义分割结果", e);
                        }
                    }
                    cutoutController.deliverMasks(StickerMaskBuilder.buildMasks(bitmap, objectMasks, refinedMasks), resultConsumer, errorConsumer);
                } catch (OutOfMemoryError | RuntimeException e) {
                    Log.e("EditImage_Tag", "万能抠图候选生成失败", e);
                    cutoutController.deliverError(context.getString(AppResourceIds.string.shape_cutout_auto_failed), errorConsumer);
                } finally {
                    CutoutController.recycleAll(objectMasks);
                    CutoutController.recycleAll(refinedMasks);
                }
                return;
            }
            case 7: {
                AiModelManager.DownloadListener downloadListener = (AiModelManager.DownloadListener) arg2;
                HttpDownloadHandle httpDownloadHandle = (HttpDownloadHandle) arg3;
                AiModelManager aiModelManager = (AiModelManager) target;
                File modelDir = aiModelManager.modelDir;
                Handler handler = aiModelManager.mainHandler;
                ArrayList<ModelSpec> modelSpecs = (ArrayList<ModelSpec>) arg1;
                // Counts only specs that will be downloaded, those with no asset path and no
                // resolved file, using the same test as the skip in the loop, so progress reaches
                // 100 once all are fetched; e.g. missing files of 30 and 70 units report 30 then
                // 100.
                long totalBytes = 0L;
                for (ModelSpec modelSpec : modelSpecs) {
                    if (modelSpec.assetPath == null && aiModelManager.resolveModel(modelSpec) == null) {
                        totalBytes += modelSpec.size;
                    }
                }
                try {
                    // Cancellation is checked before creating the directory, before each spec and
                    // after each download; a DownloadCancelledException returns without notifying
                    // the listener.
                    httpDownloadHandle.throwIfCancelled();
                    if (!modelDir.exists() && !modelDir.mkdirs()) {
                        throw new IOException("无法创建模型目录");
                    }
                    long downloadedBytes = 0L;
                    for (ModelSpec modelSpec : modelSpecs) {
                        httpDownloadHandle.throwIfCancelled();
                        String fileName = modelSpec.fileName;
                        if (modelSpec.assetPath != null || aiModelManager.resolveModel(modelSpec) != null) {
                            continue;
                        }
                        // Each file downloads under a .download name and is renamed only
                        // afterwards, so the final name appears only for a finished download; an
                        // existing file of that name is deleted first.
                        File tempFile = new File(modelDir, fileName + ".download");
                        aiModelManager.downloadWithRetry(tempFile, modelSpec, downloadedBytes, totalBytes, downloadListener, httpDownloadHandle);
                        httpDownloadHandle.throwIfCancelled();
                        File modelFile = new File(modelDir, fileName);
                        if (modelFile.exists() && !modelFile.delete()) {
                            throw new IOException("无法替换旧模型文件");
                        }
                        if (!tempFile.renameTo(modelFile)) {
                            throw new IOException("无法保存模型文件");
                        }
                        // The hash file is written only after the rename succeeded.
                        aiModelManager.writeHashFile(modelSpec);
                        downloadedBytes += modelSpec.size;
                        // The total is floored at 1 to avoid dividing by zero and the percentage
                        // is capped at 100.
                        int progress = (int) Math.min(100L, (downloadedBytes * 100) / Math.max(1L, totalBytes));
                        // Progress, completion and failure are all posted to the main handler so
                        // the listener runs on that thread.
                        handler.post(new DispatchRunnable(aiModelManager, downloadListener, progress, 14));
                    }
                    handler.post(new StickerTask(2, aiModelManager, downloadListener));
                } catch (DownloadCancelledException cancelled) {
                    return;
                } catch (IOException | RuntimeException e) {
                    Log.e("EditImage_Tag", "自动抠图模型下载失败", e);
                    // An exception with no message is reported with a fallback text.
                    handler.post(new MainThreadResultRunnable(aiModelManager, downloadListener, 13, e.getMessage() == null ? "模型下载失败" : e.getMessage()));
                }
                return;
            }
            default: {
                Bitmap beforeBitmap = (Bitmap) arg1;
                Bitmap afterBitmap = (Bitmap) arg2;
                TaskResultConsumer resultConsumer = (TaskResultConsumer) arg3;
                CompareActivity compareActivity = (CompareActivity) target;
                try {
                    float dividerPosition = compareActivity.beforeAfterView.getDividerPosition();
                    // The canvas takes the larger width and height of the two images, and each
                    // image is stretched over the whole canvas before clipping.
                    int width = Math.max(beforeBitmap.getWidth(), afterBitmap.getWidth());
                    int height = Math.max(beforeBitmap.getHeight(), afterBitmap.getHeight());
                    // Outcomes reach the UI thread as ActivityRunnable codes: 0 for a zero
                    // dimension, 1 for out of memory, 2 for success, 3 for any other exception.
                    if (width > 0 && height > 0) {
                        Bitmap createBitmap;
                        try {
                            createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError oom) {
                            Log.e("Sticker_Tag", "Out of memory when creating bitmap", oom);
                            compareActivity.runOnUiThread(new ActivityRunnable(compareActivity, 1));
                            return;
                        }
                        Canvas canvas = new Canvas(createBitmap);
                        // The divider fraction is turned into a pixel column clamped to [0,
                        // width]; e.g. width 800 and position 0.25 give 200, so the before image
                        // fills columns 0 to 200 and the after image 200 to 800, and a divider at
                        // either edge skips one side.
                        int dividerX = Math.max(0, Math.min((int) (width * dividerPosition), width));
                        if (dividerX > 0) {
                            canvas.save();
                            canvas.clipRect(0, 0, dividerX, height);
                            canvas.drawBitmap(beforeBitmap, new Rect(0, 0, beforeBitmap.getWidth(), beforeBitmap.getHeight()), new Rect(0, 0, width, height), null);
                            canvas.restore();
                        }
                        if (dividerX < width) {
                            canvas.save();
                            canvas.clipRect(dividerX, 0, width, height);
                            canvas.drawBitmap(afterBitmap, new Rect(0, 0, afterBitmap.getWidth(), afterBitmap.getHeight()), new Rect(0, 0, width, height), null);
                            canvas.restore();
                        }
                        // The consumer receives the bitmap on this thread before the success
                        // notice is posted to the UI thread.
                        resultConsumer.accept(createBitmap);
                        Log.d("Sticker_Tag", "generateComparisonImage resultImage=" + createBitmap);
                        compareActivity.runOnUiThread(new ActivityRunnable(compareActivity, 2));
                    } else {
                        Log.e("Sticker_Tag", "Invalid image dimensions: width=" + width + ", height=" + height);
                        compareActivity.runOnUiThread(new ActivityRunnable(compareActivity, 0));
                    }
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "Error generating comparison image", e);
                    compareActivity.runOnUiThread(new ActivityRunnable(compareActivity, 3));
                }
                return;
            }
        }
    }
}
