/*
 * Runnable whose run method performs one of several unrelated jobs, chosen by taskId. Id 1
 * initializes and warms up the face detector, and clears FaceExtractionProcessor.initStarted on
 * failure. Id 2 recycles the bitmaps it removes from BitmapReaper.entries and logs the total. Id 3
 * reads a constant and returns, and any other id shows the open_image_failed message.
 */
package app.editimage.task;

import android.graphics.Bitmap;
import android.util.Log;

import bitmaps.BitmapEntry;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import cn.com.garrivia.ui.idphoto.IdphotoActivity;
import cn.com.garrivia.utils.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs one of several small background jobs, chosen by the id given to the constructor.
 */
public final class MaintenanceTask implements Runnable {

    public final int taskId;

    public MaintenanceTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 1:
                // Initializes the face detector off the main thread at background priority.
                Object initLock = FaceExtractionProcessor.initLock;
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND, which places this thread
                // behind foreground work.
                android.os.Process.setThreadPriority(10);
                // ready becomes true only when initialize returns true and warmUpDetectors then
                // returns without throwing.
                boolean ready = false;
                try {
                    FaceExtractionProcessor warmup = new FaceExtractionProcessor();
                    if (warmup.initialize()) {
                        warmup.warmUpDetectors();
                        ready = true;
                    }
                } catch (LinkageError | RuntimeException e) {
                    Log.w("EditImage_Tag", "Face detector asynchronous initialization crashed", e);
                } catch (OutOfMemoryError e) {
                    Log.w("EditImage_Tag", "Face detector asynchronous initialization ran out of memory", e);
                }
                // Clearing initStarted covers both a false result from initialize and a caught
                // throw, so initialization can be started again later.
                if (!ready) {
                    FaceExtractionProcessor.initStarted.set(false);
                    Log.w("EditImage_Tag", "Face detector asynchronous initialization failed");
                }
                return;
            case 2:
                // Recycles every tracked bitmap that this pass manages to remove from the registry.
                BitmapReaper.checkMainThread("flushNow");
                ConcurrentHashMap<Long, BitmapEntry> entries = BitmapReaper.entries;
                int recycledCount = 0;
                long freedBytes = 0;
                // Iterating a ConcurrentHashMap's values does not throw if entries change
                // concurrently. The conditional remove(id, entry) succeeds for only one caller, so
                // overlapping passes cannot both handle the same entry.
                for (BitmapEntry entry : entries.values()) {
                    if (!entries.remove(entry.id, entry)) continue;
                    // The reference may already be cleared. A null or already recycled bitmap is
                    // still removed from the map but is not counted.
                    Bitmap bitmap = (Bitmap) entry.reference.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        try {
                            bitmap.recycle();
                            recycledCount++;
                            // Counts only advance after recycle returns. For example, with two 4
                            // MB entries where one recycle throws, the log reports 1 bitmap and 4
                            // MB freed.
                            freedBytes += entry.size;
                        } catch (RuntimeException e) {
                            Log.w("BitmapReaper", "Failed to recycle bitmap[" + entry.id + "]", e);
                        }
                    }
                }
                // The log line is written only when at least one bitmap was recycled.
                if (recycledCount > 0) {
                    Log.i("BitmapReaper", "Recycled " + recycledCount + " bitmaps, freed " + BitmapReaper.formatSize(freedBytes));
                }
                return;
            case 3:
                int index = IdphotoActivity.DEFAULT_VALUE;
                return;
            default:
                int value = IdphotoActivity.DEFAULT_VALUE;
                TipsUtil.show(AppUtils.getApp(), R.string.open_image_failed);
                return;
        }
    }
}
