/*
 * Builds a 16-frame animated GIF of a sticker layout wherever run executes: it renders frames at
 * evenly spaced progress values, optionally crops them to one shared content rectangle, and
 * encodes them into a timestamped file. The file or the thrown error is then posted through the
 * exporter's handler. Both frame lists are always handed to the exporter's cleanup helpers before
 * run returns or rethrows.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import exporter.AnimatedStickerExporter;
import app.task.ActivityTask;

import cn.com.garrivia.editgif.converter.GifFrameSequenceEncoder;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.stickerview.StickerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * 渲染贴纸动画帧并编码为 GIF，结果通过主线程回调返回
 */
public final class ShareGifTask implements Runnable {
    public final AnimatedStickerExporter cache;
    public final StickerLayout layout;
    public final int size;
    public final boolean cropToContent;
    public final Consumer onSuccess;
    public final Consumer onFailure;

    public ShareGifTask(AnimatedStickerExporter cache, StickerLayout layout, int size, boolean cropToContent,
                 Consumer onSuccess, Consumer onFailure) {
        this.cache = cache;
        this.layout = layout;
        this.size = size;
        this.cropToContent = cropToContent;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        StickerLayout source = layout;
        int targetSize = size;
        Consumer success = onSuccess;
        Consumer failure = onFailure;
        AnimatedStickerExporter exporter = cache;
        Handler mainHandler = (Handler) exporter.handler;
        ArrayList<Bitmap> rawFrames = new ArrayList<>(16);
        ArrayList<Bitmap> processedFrames = new ArrayList<>(16);
        try {
            // getExternalFilesDir returns null when external storage is unavailable, so
            // app-internal storage is used instead.
            File baseDir = source.getContext().getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = source.getContext().getFilesDir();
            }
            File outputDir = new File(baseDir, "shareData");
            // 若目录不存在则尝试创建，创建失败抛出异常
            if (!outputDir.isDirectory() && !outputDir.mkdirs()) {
                throw new IllegalStateException("Unable to create animated image directory");
            }
            Rect contentBounds = null;
            // 渲染指定帧并加入待编码列表
            for (int index = 0; index < 16; index++) {
                // index / 16f gives progress 0, 0.0625, and so on up to 0.9375; 1.0 is never
                // rendered.
                rawFrames.add(exporter.renderFrame(source, targetSize, index / (float) 16));
            }
            // 若该图需要裁剪，则对所有帧的图片分析获取所有帧的内容边距并做union放大
            if (cropToContent) {
                for (Bitmap frame : rawFrames) {
                    // 分析帧位图内容区域，用于统一裁剪尺寸
                    Rect frameBounds = BitmapProcessor.findContentBounds(frame);
                    // Frames with no bounds found, or with an empty rectangle, do not widen the
                    // union; if every frame is like that, contentBounds stays null and nothing is
                    // cropped.
                    if (frameBounds != null && !frameBounds.isEmpty()) {
                        if (contentBounds == null) {
                            contentBounds = new Rect(frameBounds);
                        } else {
                            // For example, (10,10,50,50) and (20,5,60,40) merge to (10,5,60,50),
                            // so every frame is cut to 50 by 45.
                            contentBounds.union(frameBounds);
                        }
                    }
                }
            }

            // 处理帧位图用于后续的编码处理
            for (Bitmap frame : rawFrames) {
                Bitmap processedFrame = frame;
                // A rectangle outside a frame's size leaves that frame uncropped, which keeps
                // createBitmap away from out-of-range coordinates.
                if (contentBounds != null && contentBounds.left >= 0 && contentBounds.top >= 0
                        && contentBounds.right <= frame.getWidth() && contentBounds.bottom <= frame.getHeight()
                        && !contentBounds.isEmpty()) {
                    processedFrame = Bitmap.createBitmap(frame, contentBounds.left, contentBounds.top,
                            contentBounds.width(), contentBounds.height());
                }
                // Uncropped frames are the same objects as in rawFrames, so the two lists may
                // share bitmaps.
                processedFrames.add(processedFrame);
            }
            // 编码帧序列为GIF文件
            File shareData = new File(outputDir, "share_" + System.currentTimeMillis() + ".gif");
            GifFrameSequenceEncoder.encode(processedFrames, shareData, 100);
            // 主线程回调export成功结果
            mainHandler.post(new ActivityTask(8, success, shareData));
        } catch (Throwable t) {
            try {
                // If posting the failure itself throws, cleanup runs here and that newer throwable
                // is rethrown instead.
                mainHandler.post(new ActivityTask(9, failure, t));
            } catch (Throwable th) {
                AnimatedStickerExporter.releaseFrames(rawFrames, processedFrames);
                AnimatedStickerExporter.recycleFrames(rawFrames);
                throw th;
            }
        }
        AnimatedStickerExporter.releaseFrames(rawFrames, processedFrames);
        AnimatedStickerExporter.recycleFrames(rawFrames);
    }
}
