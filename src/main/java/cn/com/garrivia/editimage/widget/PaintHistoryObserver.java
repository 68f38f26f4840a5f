/*
 * History observer that sets the undo and redo buttons' selected state from canUndo and canRedo
 * after each history change.
 */
package cn.com.garrivia.editimage.widget;

import androidx.annotation.NonNull;

public final class PaintHistoryObserver implements BitmapHistory.Observer {

    @NonNull
    public final PaintHistoryController controller;

    public PaintHistoryObserver(@NonNull PaintHistoryController pController) {
        controller = pController;
    }

    @Override
    public final void onHistoryChanged(BitmapHistory pHistory) {
        final PaintHistoryController c = controller;
        // Reads the controller's history rather than the pHistory argument.
        final BitmapHistory h = c.history;
        final boolean canUndo = h.canUndo();
        c.undoButton.setSelected(canUndo);
        c.redoButton.setSelected(h.canRedo());
    }
}
