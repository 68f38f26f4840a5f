/*
 * Handles focus being cleared from the sticker layout. It notifies the activity, dispatches the
 * activity's main sticker as the focused one, then asks the frame timeline view to deactivate
 * sticker editing. A syncing-selection flag on the activity wraps that last call, so the timeline
 * step is skipped when no timeline exists or a sync is already under way.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.stickerview.StickerLayout;

public final class GifEditFocusClearedListener implements StickerLayout.OnFocusClearedListener {
    public final GifEditActivity activity;

    public GifEditFocusClearedListener(GifEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusCleared() {
        // A failure in the callback is swallowed, so the sticker dispatch and timeline sync below
        // still run.
        try {
            activity.onStickerFocusCanceled();
        } catch (Throwable ignored) {
            // Errors from the focus-canceled callback are ignored.
        }
        GifEditActivity.callDispatchFocusStickerChanged(activity, GifEditActivity.invokeSafeGetMainSticker(activity));
        if (GifEditActivity.getFrameTimelineView(activity) == null || GifEditActivity.isSyncingSelection(activity)) {
            return;
        }
        // The flag is set before the timeline call and cleared in finally. A nested focus-cleared
        // event during the call returns at the check above, and an exception cannot leave the flag
        // set.
        GifEditActivity.setSyncingSelection(activity, true);
        try {
            GifEditActivity.getFrameTimelineView(activity).deactivateStickerEditingByHost(true);
        } finally {
            GifEditActivity.setSyncingSelection(activity, false);
        }
    }
}
