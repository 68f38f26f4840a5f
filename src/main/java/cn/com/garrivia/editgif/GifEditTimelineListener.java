/*
 * Relays timeline editor events into the GIF editing activity, reading and writing its frame
 * manager, export range, sticker selection and current display frame. Track selection and sticker
 * selection are kept in step through a syncing flag on the activity. Setting that flag around each
 * selection update makes any re-entrant selection callback return early. Frame changes are ignored
 * while playback runs or while the timeline is scrolled programmatically. Millisecond selection
 * ranges become frame bounds clamped to the selected frame count, and track range edits are
 * persisted either as in-progress or as committed.
 */
package cn.com.garrivia.editgif;

import cn.com.garrivia.editgif.service.GifFrameManager;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;
import cn.com.garrivia.editgif.timeline.StickerTrack;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

import java.util.List;

public final class GifEditTimelineListener implements FrameTimelineEditorView.Listener {
    public final GifEditActivity activity;

    public GifEditTimelineListener(GifEditActivity gifEditActivity) {
        this.activity = gifEditActivity;
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onActiveStickerTrackChanged(int i, StickerTrack stickerTrack) {
        GifEditActivity gifEditActivity = this.activity;
        // Returns early when the image layout is absent or a selection sync is already running, so
        // selecting a sticker below cannot bounce back into this handler in a loop.
        if (gifEditActivity.mainImageLayout == null || GifEditActivity.isSyncingSelection(gifEditActivity)) {
            return;
        }
        // Set before any selection work; the finally block clears it so an early return or an
        // exception never leaves syncing switched on.
        GifEditActivity.setSyncingSelection(gifEditActivity, true);
        try {
            if (stickerTrack != null && i >= 0) {
                Sticker sticker = (Sticker) GifEditActivity.getTrackToSticker(gifEditActivity).get(stickerTrack);
                // A track with no mapped sticker triggers one rebuild of the track-to-sticker map
                // from the sticker manager and a second lookup; if that also misses, nothing is
                // selected.
                if (sticker == null) {
                    gifEditActivity.syncTimelineTracksFromStickerManager();
                    sticker = (Sticker) GifEditActivity.getTrackToSticker(gifEditActivity).get(stickerTrack);
                }
                if (sticker == null) {
                    return;
                }
                // Runs the activity's range check for this track before the sticker is selected
                // and the layout redrawn.
                GifEditActivity.callEnsureCurrentFrameInStickerTrackRange(gifEditActivity, stickerTrack);
                StickerManager.getInstance().selectSticker(sticker);
                gifEditActivity.mainImageLayout.invalidate();
            } else {
                // A null track or negative index falls back to the main sticker, or clears the
                // selection when there is none.
                Sticker mainSticker = GifEditActivity.invokeSafeGetMainSticker(gifEditActivity);
                if (mainSticker != null) {
                    StickerManager.getInstance().selectSticker(mainSticker);
                } else {
                    StickerManager.getInstance().clearSelection();
                }
            }
        } finally {
            GifEditActivity.setSyncingSelection(gifEditActivity, false);
        }
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onCurrentFrameChanged(int i, boolean fromUser) {
        GifEditActivity gifEditActivity = this.activity;
        GifFrameManager gifFrameManager = gifEditActivity.frameManager;
        if (gifFrameManager == null) {
            return;
        }
        // Updates only when nothing is playing (a null controller counts as not playing), the
        // scroll was not programmatic and the index actually differs from the stored one.
        if ((GifEditActivity.getPlaybackController(gifEditActivity) == null || !GifEditActivity.getPlaybackController(gifEditActivity).isPlaying()) && !GifEditActivity.isProgrammaticTimelineScroll(gifEditActivity) && i != gifEditActivity.currentDisplayFrameIndex) {
            gifEditActivity.currentDisplayFrameIndex = i;
            // The display index is mapped to an original frame index; a negative result leaves the
            // frame manager untouched even though the display index was already stored.
            int originalIndexFromSelectedDisplayIndex = gifFrameManager.getOriginalIndexFromSelectedDisplayIndex(i);
            if (originalIndexFromSelectedDisplayIndex >= 0) {
                gifEditActivity.frameManager.setCurrentFrameIndex(originalIndexFromSelectedDisplayIndex);
            }
        }
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onDraggingStateChanged(boolean dragging) {
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onSelectionChanged(long startMs, long endMs, List list) {
        int size;
        GifEditActivity gifEditActivity = this.activity;
        GifFrameManager gifFrameManager = gifEditActivity.frameManager;
        if (gifFrameManager != null) {
            // With no frame manager the frame count is 0, which clamps both export frame bounds to
            // 0.
            size = gifFrameManager.getSelectedFrames().size();
        } else {
            size = 0;
        }
        GifEditActivity.callEnsureExportRangeInit(gifEditActivity, size);
        GifEditActivity.setExportStartMsRaw(gifEditActivity, Math.max(0L, startMs));
        GifEditActivity.setExportEndMsRaw(gifEditActivity, Math.max(0L, endMs));
        // Start is floored and end is ceiled at 1000 ms per frame; for example startMs 1500 and
        // endMs 3200 give frames 1 and 4, and with 3 selected frames the end clamps to 3.
        int startFrame = (int) Math.max(0L, startMs / 1000);
        int endFrame = (int) Math.max(0L, (endMs + 999) / 1000);
        GifEditActivity.setExportStartFrame(gifEditActivity, Math.max(0, Math.min(startFrame, size)));
        GifEditActivity.setExportEndFrameExclusive(gifEditActivity, Math.max(0, Math.min(endFrame, size)));
        gifEditActivity.updateGifInfo();
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onStickerTrackRangeChanged(int i, StickerTrack stickerTrack, long startMs, long endMs) {
        // Passes false for in-progress changes; the committed handler passes true and then
        // reapplies sticker visibility for the current display frame.
        GifEditActivity.invokePersistStickerTrackRange(this.activity, stickerTrack, startMs, endMs, false);
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onStickerTrackRangeCommitted(int i, StickerTrack stickerTrack, long startMs, long endMs) {
        GifEditActivity gifEditActivity = this.activity;
        GifEditActivity.invokePersistStickerTrackRange(gifEditActivity, stickerTrack, startMs, endMs, true);
        gifEditActivity.applyStickerVisibilityForFrame(gifEditActivity.currentDisplayFrameIndex);
    }

    @Override // cn.com.garrivia.editgif.timeline.FrameTimelineEditorView.Listener
    public final void onStickerTracksReordered(int fromIndex, int toIndex, List list) {
        // Only the reordered list is forwarded; the from and to indices are not used.
        GifEditActivity.invokeSyncStickerOrderToTracks(this.activity, list);
    }
}
