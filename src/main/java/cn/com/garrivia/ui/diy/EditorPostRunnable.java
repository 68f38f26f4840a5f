/*
 * Runs a deferred editor action chosen by kind. Kind 0 clears the sticker selection, opens the
 * merge dialog and commits pending sticker selections to history. Any other kind shows the text
 * editor fragment.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.sticker.StickerHistoryStore;
import cn.com.garrivia.ui.merge.MergeImageDialog;

public final class EditorPostRunnable implements Runnable {
    public final int kind;
    public final DiyEditorActivity activity;

    public EditorPostRunnable(DiyEditorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        DiyEditorActivity diyActivity = activity;
        switch (kind) {
            case 0:
                // The page may be gone by the time this runs, so each branch checks isPageAlive
                // first.
                if (diyActivity.isPageAlive()) {
                    diyActivity.mainImageLayout.clearStickerSelection();
                    new MergeImageDialog(diyActivity).show();
                    StickerHistoryStore.commitPendingSelections();
                }
                break;
            default:
                if (diyActivity.isPageAlive()) {
                    diyActivity.textEditorFragment.onShow();
                }
                break;
        }
    }
}
