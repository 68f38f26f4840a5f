/*
 * Multipurpose Runnable that carries a kind plus four untyped slots. When run, it performs the
 * action for that kind: delivering a watermark merge result, forwarding GIF and image-edit steps
 * to their activities, saving and reporting a DIY merge, announcing a finished update download,
 * passing a network error to its callback, or relaying a status change. Kind 0 arrives through
 * runOnUiThread, and kind 5 posts kind 6 or 7 back through the runner's main handler. Kinds 0, 6,
 * 7 and 8 first check a current counter or task, so stale results are dropped.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.status.StatusHolder;
import app.status.StatusRelay;
import cn.com.garrivia.AppResources;
import cn.com.garrivia.editgif.ExportSnapshot;
import cn.com.garrivia.editgif.GifComposeConfirmActivity;
import cn.com.garrivia.editgif.GifEditActivity;
import cn.com.garrivia.editgif.converter.GifComposeProcessor;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.lifecycle.ActivityTracker;
import cn.com.garrivia.ui.diy.DiyMergeTaskRunner;
import cn.com.garrivia.ui.update.AppUpdateDownloadManager;
import cn.com.garrivia.ui.update.PendingUpdate;
import cn.com.garrivia.ui.watermark.WatermarkActivity;

import com.google.gson.Gson;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.Callback;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

public final class TaskRunnable implements Runnable {

    /**
     * The meaning of target, payload, extra and value depends on kind; each case casts them to the
     * types its producer stored.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int value;

    public TaskRunnable(GifComposeConfirmActivity gifComposeConfirmActivity,
                        File file, GifComposeProcessor.LoopMode loopMode, int value) {
        this.kind = 1;
        this.target = gifComposeConfirmActivity;
        this.payload = file;
        this.extra = loopMode;
        this.value = value;
    }

    /**
     * Used by kind 5 to post a successful save; value is the merge generation the file belongs to.
     */
    public TaskRunnable(DiyMergeTaskRunner diyMergeTaskRunner,
                        int value, File file, DiyMergeTaskRunner.Callback callback) {
        this.kind = 6;
        this.target = diyMergeTaskRunner;
        this.value = value;
        this.payload = file;
        this.extra = callback;
    }

    /**
     * The three generic constructors differ only in parameter order and assign by role, so a
     * caller must put each object in the slot its kind reads; e.g. kind 7 reads extra as the
     * callback and payload as the Throwable.
     */
    public TaskRunnable(Object target, int value, Object extra, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
        this.payload = payload;
    }

    public TaskRunnable(Object target, Object extra, int value, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.value = value;
        this.payload = payload;
    }

    public TaskRunnable(Object target, Object extra, Object payload, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WatermarkActivity watermarkActivity = (WatermarkActivity) this.target;
                int mergeCount = watermarkActivity.mergeCount;
                // Only the latest merge is delivered: if mergeCount has moved on (the result
                // carries 2 but the count is now 3), or the screen is finishing or destroyed, the
                // result is ignored.
                if (this.value == mergeCount && watermarkActivity.binding != null && !watermarkActivity.isFinishing() && !watermarkActivity.isDestroyed()) {
                    ((MergeImageCallback) this.extra).onMergeCompleted(null, watermarkActivity.getString(AppResources.string.add_watermark), (File) this.payload, null, null);
                }
                break;
            case 1:
                GifComposeConfirmActivity.startGifProcessing((GifComposeConfirmActivity) this.target, (File) this.payload,
                        (GifComposeProcessor.LoopMode) this.extra, this.value);
                break;
            case 2:
                GifEditActivity.handleExportSnapshots((GifEditActivity) this.target, this.value,
                        (ExportSnapshot[]) this.extra, (CountDownLatch) this.payload);
                break;
            case 3:
                EditImageActivity.forwardProcessFaceExtractionImage((EditImageActivity) this.target, (Context) this.extra, (Uri) this.payload, this.value);
                break;
            case 4:
                EditImageActivity.forwardProcessInitialImageEffectWithFaces((EditImageActivity) this.target, this.value, (Bitmap) this.extra, (List) this.payload);
                break;
            case 5:
                Bitmap mergedBitmap = (Bitmap) this.extra;
                DiyMergeTaskRunner.Callback callback = (DiyMergeTaskRunner.Callback) this.payload;
                int mergeGeneration = this.value;
                DiyMergeTaskRunner diyMergeTaskRunner = (DiyMergeTaskRunner) this.target;
                Handler handler = diyMergeTaskRunner.mainHandler;
                try {
                    try {
                        // Saves at the runner's width and height, then hands the outcome to
                        // mainHandler, so the staleness checks of kinds 6 and 7 run on that
                        // handler's thread.
                        File mergedFile = BitmapProcessor.saveBitmap(mergedBitmap, null, diyMergeTaskRunner.width, diyMergeTaskRunner.height);
                        handler.post(new TaskRunnable(diyMergeTaskRunner, mergeGeneration, mergedFile, callback));
                    } catch (Exception | LinkageError | OutOfMemoryError e) {
                        handler.post(new TaskRunnable(diyMergeTaskRunner, mergeGeneration, callback, e, 7));
                    }
                } finally {
                    // The bitmap is released on both paths, after the outcome has been posted.
                    DiyMergeTaskRunner.recycleBitmap(mergedBitmap);
                }
                break;
            case 6:
                DiyMergeTaskRunner successRunner = (DiyMergeTaskRunner) this.target;
                int resultGeneration = this.value;
                File resultFile = (File) this.payload;
                DiyMergeTaskRunner.Callback successCallback = (DiyMergeTaskRunner.Callback) this.extra;
                // A result from a closed runner or an older generation is discarded and its file
                // deleted; e.g. generation 3 arriving after the runner moved to 4 never reaches
                // onSuccess.
                if (successRunner.closed || resultGeneration != successRunner.generation) {
                    DiyMergeTaskRunner.deleteMergedFile(resultFile);
                    break;
                } else {
                    successRunner.pendingTask = null;
                    successCallback.onSuccess(resultFile);
                    break;
                }
            case 7:
                DiyMergeTaskRunner failureRunner = (DiyMergeTaskRunner) this.target;
                int targetWidth = this.value;
                DiyMergeTaskRunner.Callback failureCallback = (DiyMergeTaskRunner.Callback) this.extra;
                Throwable error = (Throwable) this.payload;
                // Same check as kind 6: value holds the generation the failure belongs to, and a
                // mismatch or a closed runner drops the error silently.
                if (failureRunner.closed || targetWidth != failureRunner.generation) {
                    return;
                }
                failureRunner.pendingTask = null;
                failureCallback.onFailure(error);
                return;
            case 8:
                AppUpdateDownloadManager manager = AppUpdateDownloadManager.INSTANCE;
                AppUpdateDownloadManager target = (AppUpdateDownloadManager) this.target;
                PendingUpdate update = (PendingUpdate) this.extra;
                int taskVersion = this.value;
                boolean isCurrent;
                // Only the currency check holds target.lock; the listeners, the toast and the
                // dialog run after it is released.
                synchronized (target.lock) {
                    isCurrent = target.isCurrentTask(update, taskVersion);
                }
                if (isCurrent) {
                    String downloadUrl = update.downloadUrl;
                    for (AppUpdateDownloadManager.DownloadListener listener : target.downloadListeners) {
                        listener.onDownloadCompleted(downloadUrl);
                    }
                    // payload supplies the Context for the toast; the install dialog appears only
                    // when some activity is currently resumed.
                    Toast.makeText((Context) this.payload, AppResources.string.update_download_complete, Toast.LENGTH_SHORT).show();
                    Activity activity = ActivityTracker.getCurrentResumedActivity();
                    if (activity != null) {
                        target.showPendingInstallDialog(activity);
                    }
                    break;
                }
                break;
            case 9:
                Gson gson = OkHttpUtils.gson;
                Callback netCallback = (Callback) this.target;
                Call call = (Call) this.extra;
                Exception exception = (Exception) this.payload;
                int requestId = this.value;
                // onError always comes before onAfter, and both get the same request id.
                netCallback.onError(call, exception, requestId);
                netCallback.onAfter(requestId);
                break;
            default:
                StatusRelay statusRelay = (StatusRelay) this.target;
                String key = (String) this.extra;
                int pairCode = this.value;
                Bundle pairArgs = (Bundle) this.payload;
                StatusHolder pairHolder = statusRelay.holder;
                // With no holder attached, the status change is dropped.
                if (pairHolder != null) {
                    pairHolder.listener.onStatusChanged(key, pairCode, pairArgs);
                    break;
                }
                break;
        }
    }

}
