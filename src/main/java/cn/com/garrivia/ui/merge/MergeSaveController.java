/*
 * Runs one gallery save at a time for the merge screen and disables the button bar while it runs.
 * SaveCallbackAdapter clears saveTask and re-enables the bar. close cancels a pending save, and
 * later callbacks then skip the UI.
 */
package cn.com.garrivia.ui.merge;

import android.widget.LinearLayout;

import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.utils.GalleryImageSaver;

import java.io.File;
import java.util.concurrent.Future;

public final class MergeSaveController implements AutoCloseable {

    public final AbstractMergeActivity activity;
    public final LinearLayout buttonBar;

    public Future<?> saveTask;
    public boolean cancelled;

    public MergeSaveController(AbstractMergeActivity activity, LinearLayout buttonBar) {
        this.activity = activity;
        this.buttonBar = buttonBar;
    }

    public boolean isAvailable() {
        return !cancelled && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void setButtonsEnabled(boolean enabled) {
        buttonBar.setEnabled(enabled);
        buttonBar.setAlpha(enabled ? 1f : 0.5f);
    }

    public void saveImage(File newFile, String filename) {
        // Ignored when the screen is going away or an earlier save's Future is not yet done.
        if (!isAvailable() || saveTask != null && !saveTask.isDone()) {
            return;
        }
        setButtonsEnabled(false);
        SaveCallbackAdapter callback = new SaveCallbackAdapter(this);
        saveTask = GalleryImageSaver.saveCopy(activity, newFile, filename, callback);
    }

    @Override
    public void close() {
        cancelled = true;
        if (saveTask != null) {
            // true lets the running save thread be interrupted.
            saveTask.cancel(true);
            saveTask = null;
        }
    }
}
