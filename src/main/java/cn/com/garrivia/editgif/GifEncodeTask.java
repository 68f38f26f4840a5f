/*
 * Writes a list of bitmaps to a new GIF file in the runner's cache directory. The encoding runs on
 * whatever thread calls run(). The result is posted to the runner's main handler as a
 * TaskRunnable: the file on success, or the thrown error with kind 7 on failure. The generation
 * and callback go through unchanged.
 */
package cn.com.garrivia.editgif;

import android.graphics.Bitmap;

import app.tasks.TaskRunnable;
import cn.com.garrivia.editgif.converter.GifFrameSequenceEncoder;
import cn.com.garrivia.ui.diy.DiyMergeTaskRunner;

import java.io.File;
import java.util.List;

/**
 * Encodes the DIY editor's frames into a GIF on the runner's thread and posts the outcome to its
 * main handler (TaskRunnable kind 6 or 7); the frames belong to this task and are recycled.
 */
public final class GifEncodeTask implements Runnable {
    public final DiyMergeTaskRunner runner;
    public final List<Bitmap> frames;
    public final int delayMs;
    public final DiyMergeTaskRunner.Callback callback;
    public final int generation;

    public GifEncodeTask(DiyMergeTaskRunner runner, List<Bitmap> frames, int delayMs,
                         DiyMergeTaskRunner.Callback callback, int generation) {
        this.runner = runner;
        this.frames = frames;
        this.delayMs = delayMs;
        this.callback = callback;
        this.generation = generation;
    }

    @Override
    public void run() {
        // The name gets the current time in milliseconds, so each encode writes its own file in
        // cacheDir.
        File gif = new File(runner.cacheDir, "diy_merge_" + System.currentTimeMillis() + ".gif");
        try {
            GifFrameSequenceEncoder.encode(frames, gif, delayMs);
            runner.mainHandler.post(new TaskRunnable(runner, generation, gif, callback));
        } catch (Exception | LinkageError | OutOfMemoryError e) {
            runner.mainHandler.post(new TaskRunnable(runner, generation, callback, e, 7));
        } finally {
            for (Bitmap frame : frames) {
                DiyMergeTaskRunner.recycleBitmap(frame);
            }
        }
    }
}
