/*
 * One listener class serves all of ShapeCutoutActivity's buttons, branching on kind. Undo and redo
 * move historyIndex within activity.history and then call restoreHistoryState. Confirm writes the
 * cutout as a PNG on the activity's executor and reports back on the UI thread. The tab buttons
 * switch between shape mode and auto mode.
 */
package cutout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.task.ActivityTask;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.cutout.ShapeCutoutActivity;
import cn.com.garrivia.editimage.cutout.ShapeCutoutContract;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Button clicks of ShapeCutoutActivity; kind selects the button: 0 close, 1 confirm, 2 undo,
 * 3 redo, 4 the shape tab, 5 the auto tab.
 */
public final class ShapeCutoutClickListener implements View.OnClickListener {
    public final ShapeCutoutActivity activity;
    public final int kind;

    public ShapeCutoutClickListener(ShapeCutoutActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                confirm();
                return;
            case 2:
                // Index 0 is the oldest state, so undo stops there; for example, from 2 it moves
                // to 1 and restores that state.
                if (activity.historyIndex > 0) {
                    activity.historyIndex--;
                    activity.restoreHistoryState();
                }
                return;
            case 3:
                // Redo needs a state after the current one: with 3 entries, index 1 moves to 2,
                // while index 2 does nothing; an index of -1, meaning no history, also does
                // nothing.
                if (activity.historyIndex >= 0 && activity.historyIndex < activity.history.size() - 1) {
                    activity.historyIndex++;
                    activity.restoreHistoryState();
                }
                return;
            default:
                // Kind 4 chooses shape mode; 5, or any other unlisted kind, chooses auto mode.
                selectCategory(kind == 4);
        }
    }

    /**
     * Cuts the current selection out of the image, writes it as a PNG on the activity's executor
     * and returns its path to the caller (ActivityTask 27).
     */
    public void confirm() {
        Bitmap cutout = activity.binding.cutoutEditor.createCutout();
        // A null cutout means nothing could be cut, so the user gets a tip and processing never
        // starts.
        if (cutout == null) {
            TipsUtil.show(activity, AppResourceIds.string.shape_cutout_failed);
            return;
        }
        // Processing is switched on before the background write, and only the failure path
        // switches it off here.
        activity.setProcessing(true);
        // The millisecond timestamp gives each confirm its own file in the cache directory.
        File output = new File(activity.getCacheDir(), "shape_cutout_" + System.currentTimeMillis() + ".png");
        activity.executor.execute(() -> {
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(output)) {
                // PNG is lossless, so the quality value 100 has no effect; compress returns false
                // when it cannot write.
                saved = cutout.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                saved = false;
            }
            // The cutout is handed to BitmapReaper after the write, whether or not the write
            // succeeded, so it must not be used after this point.
            BitmapReaper.enqueue(cutout);
            if (saved) {
                Intent data = new Intent().putExtra(ShapeCutoutContract.EXTRA_OUTPUT_PATH, output.getAbsolutePath());
                // The path travels back in an Intent under EXTRA_OUTPUT_PATH.
                activity.runOnUiThread(new ActivityTask(27, activity, data));
            } else {
                // On failure, processing is switched off and the tip is shown on the UI thread.
                activity.runOnUiThread(() -> {
                    activity.setProcessing(false);
                    TipsUtil.show(activity, AppResourceIds.string.shape_cutout_failed);
                });
            }
        });
    }

    /**
     * Shape mode shows the shape row and allows undo and redo; auto mode shows the automatic
     * types. Leaving auto mode drops its result.
     */
    public void selectCategory(boolean shape) {
        // A tap on the tab that is already active returns at once, so borrowed bitmaps are not
        // released a second time.
        if (activity.shapeMode == shape) return;
        activity.shapeMode = shape;
        activity.binding.shapeSelectorScroll.setVisibility(shape ? View.VISIBLE : View.GONE);
        activity.binding.autoSelectorScroll.setVisibility(shape ? View.GONE : View.VISIBLE);
        if (shape) {
            // Switching to shape mode releases the borrowed bitmaps and hides the universal
            // selector; switching to auto mode keeps them.
            activity.releaseBorrowedBitmaps();
            activity.setUniversalSelectorVisible(false);
        }
        activity.binding.cutoutEditor.setShapeMode(shape);
        // The tabs and the undo and redo buttons are refreshed last, after the editor knows the
        // new mode.
        activity.updateCategoryTabs();
        activity.updateUndoRedoButtons();
    }
}
