/*
 * Thread factory whose kind picks the name and settings of every thread it makes for one family of
 * background work. Kinds 1 to 4 delegate creation to static factories in the GIF activities; the
 * rest build a named Thread here. Kinds 0 and 9 to 13, and any unmatched value including
 * negatives, mark the thread daemon, so it does not keep the runtime alive.
 */
package app.tasks;

import android.os.Handler;

import cn.com.garrivia.editgif.GifComposeConfirmActivity;
import cn.com.garrivia.editgif.GifEditActivity;
import cn.com.garrivia.editgif.GifFrameSelectActivity;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.ui.update.AppUpdateDownloadManager;
import cn.com.garrivia.ui.watermark.WatermarkActivity;
import cn.com.garrivia.utils.GalleryImageSaver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Fixed per factory, so the threads one factory builds here all carry the same name.
     */
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ExecutorService watermarkExecutor = WatermarkActivity.executor;
                Thread thread = new Thread(runnable, "WatermarkSave");
                thread.setDaemon(true);
                return thread;
            case 1:
                return GifComposeConfirmActivity.newEncodeThread(runnable);
            case 2:
                return GifEditActivity.newWorkerThread(runnable);
            case 3:
                return GifEditActivity.newPooledThread(runnable);
            case 4:
                return GifFrameSelectActivity.newParserThread(runnable);
            case 5:
                // Kinds 5 to 7 set neither daemon status nor priority, so the thread inherits both
                // from the thread that calls newThread.
                return new Thread(runnable, "image-crop");
            case 6:
                return new Thread(runnable, "image-rotate");
            case 7:
                Handler handler = BaseSticker.mainHandler;
                return new Thread(runnable, "sticker-render");
            case 8:
                Thread processorThread = new Thread(runnable, "DiyImageProcessor");
                // Priority 4, one step below normal, so this work yields to normal-priority
                // threads under contention.
                processorThread.setPriority(Thread.NORM_PRIORITY - 1);
                return processorThread;
            case 9:
                Thread mergeThread = new Thread(runnable, "diy-image-merge");
                mergeThread.setDaemon(true);
                return mergeThread;
            case 10:
                Thread decoderThread = new Thread(runnable, "diy-image-decoder");
                decoderThread.setDaemon(true);
                return decoderThread;
            case 11:
                Thread cacheThread = new Thread(runnable, "mine-cache");
                cacheThread.setDaemon(true);
                return cacheThread;
            case 12:
                AppUpdateDownloadManager manager = AppUpdateDownloadManager.INSTANCE;
                Thread updateThread = new Thread(runnable, "app-update-package");
                updateThread.setDaemon(true);
                return updateThread;
            case 13:
                ExecutorService saveExecutor = GalleryImageSaver.SAVE_EXECUTOR;
                Thread saveThread = new Thread(runnable, "gallery-image-save");
                saveThread.setDaemon(true);
                return saveThread;
            default:
                AiModelManager model = AiModelManager.instance;
                Thread downloadThread = new Thread(runnable, "cutout-model-download");
                downloadThread.setDaemon(true);
                return downloadThread;
        }
    }
}
