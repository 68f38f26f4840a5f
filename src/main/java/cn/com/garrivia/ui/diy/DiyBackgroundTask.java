/*
 * Runs one of two background jobs fixed at construction. For a sticker it decodes the picked
 * image, applies the chosen effect and hands both bitmaps to the face extractor; failures reach
 * the caller through DiyImageProcessor.deliver. For an update it deletes a temp package whose
 * download is no longer current, validates it, moves it to its target path, and then posts a
 * completion task to the main handler. The update path checks currency under the download
 * manager's lock both before validation and again right before the move.
 */
package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.enums.ImageEffectType;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.ui.update.AppUpdateDownloadManager;
import cn.com.garrivia.ui.update.AppUpdateFileCallback;
import cn.com.garrivia.ui.update.AppUpdateService;
import cn.com.garrivia.ui.update.PendingUpdate;

import app.advertising.callback.MultiCallbackConsumer;
import app.tasks.TaskRunnable;

import java.io.File;

/**
 * Runnable for DIY background work; the role is selected by {@link #kind}:
 *
 * <ul>
 *   <li>{@link #PROCESS_STICKER}: loads the picked image, applies the selected effect and passes
 *       both bitmaps on to face extraction.</li>
 *   <li>{@link #CACHE_APP_UPDATE}: validates a downloaded update package and moves it into place.</li>
 * </ul>
 *
 * <p>The shared fields are used positionally — each kind assigns and reads them its own way, as
 * each constructor performs a single role.</p>
 */
public final class DiyBackgroundTask implements Runnable {

    /**
     * Only PROCESS_STICKER is tested in run; every other kind value, not just CACHE_APP_UPDATE,
     * takes the update path.
     */
    private static final int PROCESS_STICKER = 0;
    private static final int CACHE_APP_UPDATE = 1;

    public final int kind;
    public final Object owner;
    public final Context context;
    /**
     * Each role stores different types in input, payload, mode and result: Uri, error consumer,
     * effect id and success consumer for stickers; PendingUpdate, target path, generation and temp
     * File for updates.
     */
    public final Object input;
    public final Object payload;
    public final int mode;
    public final Object result;

    /**
     * onError receives user-facing failure messages; onSuccess is not called here but wrapped into
     * the face extractor's success callback.
     */
    public DiyBackgroundTask(
            DiyImageProcessor owner,
            Context context,
            Uri imageUri,
            DiyResultConsumer onError,
            int selectedMode,
            DiyResultConsumer onSuccess
    ) {
        this.kind = PROCESS_STICKER;
        this.owner = owner;
        this.context = context;
        this.input = imageUri;
        this.payload = onError;
        this.mode = selectedMode;
        this.result = onSuccess;
    }

    /**
     * generation identifies the download attempt that produced tempPackageFile; if the manager no
     * longer treats it as current, the file is discarded.
     */
    public DiyBackgroundTask(
            AppUpdateFileCallback owner,
            Context context,
            PendingUpdate update,
            int generation,
            String targetPath,
            File tempPackageFile
    ) {
        this.kind = CACHE_APP_UPDATE;
        this.owner = owner;
        this.context = context;
        this.input = update;
        this.mode = generation;
        this.payload = targetPath;
        this.result = tempPackageFile;
    }

    @Override
    public void run() {
        switch (kind) {
            case PROCESS_STICKER -> processSticker();
            default -> cacheAppUpdate();
        }
    }

    private void processSticker() {
        Uri imageUri = (Uri) input;
        DiyResultConsumer onError = (DiyResultConsumer) payload;
        DiyResultConsumer onSuccess = (DiyResultConsumer) result;

        DiyImageProcessor owner = (DiyImageProcessor) this.owner;
        // Both start as null so the catch block can tell what was created before a failure.
        Bitmap originalBitmap = null;
        Bitmap processedBitmap = null;
        try {
            originalBitmap = BitmapProcessor.loadBitmapFromUri(context, imageUri);
            // Nothing was allocated yet, so there is nothing to recycle on this early return.
            if (originalBitmap == null) {
                owner.deliver(context.getString(
                        AppResources.string.get_image_failed
                ), onError);
                return;
            }

            // In ORIGINAL mode both variables refer to the same bitmap, which the catch block
            // accounts for to avoid recycling it twice.
            if (mode == ImageEffectType.ORIGINAL.getId()) {
                processedBitmap = originalBitmap;
            } else if (mode == ImageEffectType.SKETCH.getId()) {
                processedBitmap = owner.sketchProcessor.createSketchEffect(originalBitmap);
            } else if (mode == ImageEffectType.GRAYSCALE.getId()) {
                processedBitmap = owner.sketchProcessor.createGreyEffect(originalBitmap);
            } else {
                // An unknown effect id never reaches face extraction, so the original bitmap is
                // released here.
                owner.deliver(
                        context.getString(AppResources.string.invalid_face_type),
                        onError
                );
                DiyImageProcessor.recycleBitmap(originalBitmap);
                return;
            }

            // The sketch flag is true only in SKETCH mode; both callbacks carry both bitmaps along
            // with the caller's consumer.
            owner.faceExtractor.extractFace(
                    originalBitmap,
                    processedBitmap,
                    mode == ImageEffectType.SKETCH.getId(),
                    new MultiCallbackConsumer(5, owner, originalBitmap, processedBitmap, onSuccess),
                    new MultiCallbackConsumer(6, owner, originalBitmap, processedBitmap, onError)
            );
        } catch (Exception | LinkageError error) {
            // Skipped when the two variables are the same object, as in ORIGINAL mode, so that
            // bitmap is recycled only once.
            if (processedBitmap != originalBitmap) {
                DiyImageProcessor.recycleBitmap(processedBitmap);
            }
            DiyImageProcessor.recycleBitmap(originalBitmap);
            owner.deliver(context.getString(
                    AppResources.string.error_processing_image
            ), onError);
        }
    }

    private void cacheAppUpdate() {
        AppUpdateFileCallback owner = (AppUpdateFileCallback) this.owner;
        PendingUpdate update = (PendingUpdate) input;
        int generation = mode;
        String targetPath = (String) this.payload;
        File tempPackageFile = (File) result;
        AppUpdateDownloadManager downloadManager = owner.downloadManager;

        try {
            boolean current;
            // The same lock guards the state fields written below, so the currency check is read
            // consistently with them.
            synchronized (downloadManager.lock) {
                current = downloadManager.isCurrentTask(update, generation);
            }
            // A stale download is dropped quietly, without reporting a failure.
            if (!current) {
                AppUpdateDownloadManager.deleteTempFile(tempPackageFile);
                return;
            }
            // Validation runs outside the lock, so the task may become stale in the meantime; that
            // is why it is checked again below.
            if (!AppUpdateService.isValidUpdatePackage(context, tempPackageFile)) {
                AppUpdateDownloadManager.deleteTempFile(tempPackageFile);
                downloadManager.handleDownloadFailure(
                        context,
                        update,
                        generation,
                        new IllegalStateException("Downloaded APK validation failed.")
                );
                return;
            }

            boolean currentBeforePublish;
            boolean movedToCache;
            synchronized (downloadManager.lock) {
                // Short-circuit: the move is attempted only while the task is still current.
                currentBeforePublish = downloadManager.isCurrentTask(update, generation);

                // Publish the completed state inside the same lock that re-checks the task.
                movedToCache = currentBeforePublish
                        && AppUpdateService.moveDownloadedPackage(context, tempPackageFile, targetPath);
                if (movedToCache) {
                    // Marks the download as finished at 100 percent and releases its call and temp
                    // file references.
                    downloadManager.downloadRunning = false;
                    downloadManager.activeCall = null;
                    downloadManager.tempFile = null;
                    downloadManager.downloadProgress = 100;
                }
            }
            // Stale at the second check: handled the same way as the first, with no failure
            // report.
            if (!currentBeforePublish) {
                AppUpdateDownloadManager.deleteTempFile(tempPackageFile);
                return;
            }
            // The task is still current but the move failed, so this counts as a download failure.
            if (!movedToCache) {
                AppUpdateDownloadManager.deleteTempFile(tempPackageFile);
                downloadManager.handleDownloadFailure(
                        context,
                        update,
                        generation,
                        new IllegalStateException("Unable to cache the downloaded APK."));
                return;
            }
        } catch (RuntimeException e) {
            // A runtime exception from any step deletes the temp file and reports failure; the
            // return skips the completion post.
            AppUpdateDownloadManager.deleteTempFile(tempPackageFile);
            downloadManager.handleDownloadFailure(context, update, generation, e);
            return;
        }

        // Reached only after a successful move.
        downloadManager.mainHandler.post(new TaskRunnable(
                downloadManager,
                update,
                generation,
                context,
                8
        ));
    }
}
