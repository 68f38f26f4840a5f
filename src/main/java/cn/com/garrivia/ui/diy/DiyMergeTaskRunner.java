/*
 * Runs still-image saving and GIF encoding one at a time on a single background thread and reports
 * through Callback. Each request first cancels the previous one and increments generation. The new
 * task receives the generation it was submitted under, so stale results can be told apart from the
 * newest request. close() marks the runner closed, cancels, shuts the executor down and clears
 * main-thread messages.
 */
package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.com.garrivia.editgif.GifEncodeTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.tasks.NamedThreadFactory;
import app.tasks.TaskRunnable;

public final class DiyMergeTaskRunner implements AutoCloseable {

  public interface Callback {
    void onSuccess(@NonNull File file);

    void onFailure(@NonNull Throwable throwable);
  }

  /** Runs compositing and file encoding off the main thread. */
  public final ExecutorService executor =
      Executors.newSingleThreadExecutor(new NamedThreadFactory(9));

  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final File cacheDir;
  public final int width;
  public final int height;

  public Future<?> pendingTask;
  /**
   * Incremented by every cancel, including the one in close(). A task whose number still equals it
   * belongs to the newest request.
   */
  public int generation;
  /**
   * Volatile so that a background task sees close() without synchronization.
   */
  public volatile boolean closed;

  public DiyMergeTaskRunner(@NonNull Context context, int width, int height) {
    cacheDir = context.getCacheDir();
    this.width = width;
    this.height = height;
  }

  public void saveImage(@NonNull Bitmap frame, @NonNull Callback callback) {
    cancelPendingTask();
    // Read after the increment, so this request holds the newest number.
    int requestGeneration = generation;
    pendingTask =
        executor.submit(
            new TaskRunnable(this, frame, callback, requestGeneration, 5));
  }

  public void encodeGif(@NonNull List<Bitmap> frames, int delayMs, @NonNull Callback callback) {
    cancelPendingTask();
    int requestGeneration = generation;
    pendingTask =
        executor.submit(
            new GifEncodeTask(this, frames, delayMs, callback, requestGeneration));
  }

  @Override
  public void close() {
    closed = true;
    cancelPendingTask();
    executor.shutdownNow();
    mainHandler.removeCallbacksAndMessages(null);
  }

  public static void deleteMergedFile(File file) {
    if (file.exists()
        && !file.delete()) {
      // A failed delete is only logged, and the caller carries on.
      Log.w("Sticker_Tag", "无法删除失败的合成文件：" + file.getPath());
    }
  }

  public final void cancelPendingTask() {
    // Incremented even when no task is pending, so any result already in flight compares as stale.
    generation++;
    if (pendingTask != null) {
      // Passing true interrupts the task if it is already running.
      pendingTask.cancel(true);
      pendingTask = null;
    }
  }

  public static void recycleBitmap(Bitmap bitmap) {
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  /**
   * Recycles every frame that is not kept; the kept ones stay usable.
   */
  public static void recycleUnusedBitmaps(ArrayList<Bitmap> frames, List<Bitmap> keptFrames) {
    for (Bitmap frame : frames) {
      // A bitmap present in both lists is kept. Bitmaps that are already recycled are skipped by
      // recycleBitmap.
      if (!keptFrames.contains(frame)) {
        recycleBitmap(frame);
      }
    }
  }
}
