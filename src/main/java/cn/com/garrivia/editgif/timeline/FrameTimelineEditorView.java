/*
 * Timeline editor that stacks three children in a FrameLayout: a horizontal frame strip, a
 * selection overlay of the same height drawn over it, and a vertical list of sticker tracks placed
 * below. A center line is drawn over all three. Frame i sits at adapter position i + 1, and the
 * adapter and overlay are given half the view width as a spacer, so the first frame can reach the
 * center line. Times map to pixels as framePxForDuration pixels per frameDurationMs, shifted by
 * the center offset and the overlay's scroll offset. Work that needs a measured width is posted
 * for later when the width is still zero. activeStickerTrackIndex, the overlay's chrome visibility
 * and the Listener callbacks are kept in step by setActiveStickerTrack and
 * clearActiveStickerTrack.
 */
package cn.com.garrivia.editgif.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.R;

import app.timeline.ScrollToFrameRunnable;
import app.timeline.ScrollToTimeRunnable;
import app.timeline.TimelineBitmapProvider;
import app.timeline.TimelineScrollListener;
import app.timeline.TimelineTouchInterceptor;
import app.timeline.TrackDecoration;

import tasks.TaskRunnable;
import posting.PostedViewTask;

import java.util.ArrayList;
import java.util.List;

public final class FrameTimelineEditorView extends FrameLayout {
    /**
     * Callbacks to the host. onCurrentFrameChanged reports the frame under the center line and
     * whether that item is the spacer; the active-track callback passes -1 and null when no track
     * is active.
     */
    public interface Listener {
        void onCurrentFrameChanged(int frameIndex, boolean spacer);

        void onSelectionChanged(long startTime, long endTime, @NonNull List<TimelineSelectionOverlayView.FrameSlice> selectedFrames);

        void onDraggingStateChanged(boolean dragging);

        void onActiveStickerTrackChanged(int trackIndex, @Nullable StickerTrack track);

        void onStickerTrackRangeChanged(int trackIndex, @NonNull StickerTrack track, long startTime, long endTime);

        /**
         * A track range change was committed.
         */
        void onStickerTrackRangeCommitted(int trackIndex, @NonNull StickerTrack track,
                                          long startTime, long endTime);

        /**
         * Track order changed.
         *
         * @param fromPosition original position before the move
         * @param toPosition   final position after the move
         * @param newOrder     a snapshot of the post-move track order
         */
        void onStickerTracksReordered(int fromPosition, int toPosition,
                                      @NonNull List<StickerTrack> newOrder);
    }

    /**
     * notifyCurrentFrameChanged compares the adapter's view type against the literal 0, which is
     * this value.
     */
    public static final int SPACER_VIEW_TYPE = 0;

    public final RecyclerView frameRecyclerView;
    public final TimelineSelectionOverlayView selectionOverlayView;
    public final RecyclerView stickerRecyclerView;
    public final StickerTrackAdapter stickerTrackAdapter;

    public GifTimelineAdapter frameAdapter;
    public Listener listener;
    public final Paint centerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Frames shown on the timeline. */
    public final ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    /** Sticker tracks in display order. */
    public final ArrayList<StickerTrack> stickerTracks = new ArrayList<>();
    /**
     * -1 means no active track; any other value is an index into stickerTracks.
     */
    public int activeStickerTrackIndex = -1;

    /**
     * Half the view width. It is used as the spacer width and as the origin in timeToPx.
     */
    public int centerOffsetPx;
    public int frameItemWidthPx;
    public int frameItemHeightPx;
    /**
     * Pixels that one frame, and so one frameDurationMs, occupies on the strip. It is always set
     * equal to the item side and is at least 1.
     */
    public int framePxForDuration;

    /**
     * Milliseconds per frame. setFrames keeps it at 1 or more, and timeToPx clamps it again before
     * dividing.
     */
    public long frameDurationMs = 1000L;
    /**
     * Selection bounds in milliseconds. setFrames resets them to 0 and frameCount ×
     * frameDurationMs, and clampTrackToRange orders them before use.
     */
    public long rangeStartMs;
    public long rangeEndMs;
    public int shadeColor = 0xFFEDEDED;
    public final int touchSlop;

    public float lastTouchX;
    public float lastTouchY;
    public boolean touchSlopReached;

    /**
     * When false, dispatchTouchEvent consumes every event before any child sees it.
     */
    public boolean userInteractionEnabled = true;
    public Runnable userTouchDownListener;

    public final ItemTouchHelper itemTouchHelper;

    public int labelHeightPx;
    public int itemMarginVPx;
    public final int tracksGapPx;
    /**
     * Height of the frame strip and overlay: label height plus frame height plus a vertical margin
     * on each side. It is computed in updateTimelineLayout.
     */
    public int trackViewHeightPx;

    public final int trackRowHeightPx;
    public final int trackContentPadVPx;
    public final float trackTextSizePx;
    public final float trackHandleWidthPx;
    public final float trackActiveInsetPx;
    public final float trackArrowHalfHeightPx;
    public final float trackArrowHalfWidthPx;
    public final float trackHandleHitOuterPx;
    public final float trackHandleHitInnerPx;
    public final float trackCornerRadiusPx;

    public final void notifyCurrentFrameChanged() {
        // Before the first layout there are no children to test, so nothing is reported.
        if (frameBitmaps.isEmpty() || frameRecyclerView.getWidth() <= 0) return;

        float centerX = frameRecyclerView.getWidth() / 2f;
        for (int i = 0; i < frameRecyclerView.getChildCount(); i++) {
            View child = frameRecyclerView.getChildAt(i);
            // Only the child whose horizontal span contains the center x is used. When the center
            // lands exactly on the shared edge of two children, the first one in child order wins.
            if (child.getLeft() > centerX || child.getRight() < centerX) continue;
            int adapterPos = frameRecyclerView.getChildAdapterPosition(child);
            // The child has no bound position yet, so nothing is reported rather than a wrong
            // frame.
            if (adapterPos == RecyclerView.NO_POSITION) return;

            boolean spacer = frameAdapter != null
                    && frameAdapter.getItemViewType(adapterPos) == 0;
            int frameIndex = 0;
            // Subtracting 1 undoes the spacer offset, and the min clamps any position past the
            // frames to the last frame. For example, position 0 gives 0, position 5 gives 4, and
            // with 3 frames position 7 gives 2.
            if (adapterPos > 0) {
                frameIndex = Math.min(adapterPos - 1, frameBitmaps.size() - 1);
            }
            if (listener != null) {
                listener.onCurrentFrameChanged(frameIndex, spacer);
            }
            return;
        }
    }

    public FrameTimelineEditorView(@NonNull Context context) {
        this(context, null);
    }

    public FrameTimelineEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameTimelineEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        frameItemWidthPx = getResources().getDimensionPixelSize(R.dimen.timeline_frame_side);
        frameItemHeightPx = frameItemWidthPx;
        // Kept at 1 or more so the pixels-per-millisecond factor in timeToPx is never zero.
        framePxForDuration = Math.max(1, frameItemWidthPx);

        // === Load all timeline dimensions ===
        labelHeightPx = getResources().getDimensionPixelSize(R.dimen.timeline_label_height);
        itemMarginVPx = getResources().getDimensionPixelSize(R.dimen.timeline_item_margin_v);
        tracksGapPx = getResources().getDimensionPixelSize(R.dimen.timeline_tracks_gap);
        trackRowHeightPx = getResources().getDimensionPixelSize(R.dimen.track_row_height);

        trackContentPadVPx = getResources().getDimensionPixelSize(R.dimen.track_content_pad_v);
        trackTextSizePx = getResources().getDimension(R.dimen.track_text_size);
        trackHandleWidthPx = getResources().getDimension(R.dimen.track_handle_width);
        trackActiveInsetPx = getResources().getDimension(R.dimen.track_active_inset);
        trackArrowHalfHeightPx = getResources().getDimension(R.dimen.track_arrow_half_h);
        trackArrowHalfWidthPx = getResources().getDimension(R.dimen.track_arrow_half_w);
        trackHandleHitOuterPx = getResources().getDimension(R.dimen.track_handle_hit_outer);
        trackHandleHitInnerPx = getResources().getDimension(R.dimen.track_handle_hit_inner);
        trackCornerRadiusPx = getResources().getDimension(R.dimen.track_corner_radius);

        frameRecyclerView = new RecyclerView(context);
        frameRecyclerView.setId(generateViewId());
        frameRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The frame strip has no item animator, so rebuilding or swapping its adapter does not
        // animate.
        frameRecyclerView.setItemAnimator(null);
        LayoutParams frameLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLp.gravity = Gravity.TOP;
        frameRecyclerView.setLayoutParams(frameLp);

        selectionOverlayView = new TimelineSelectionOverlayView(context);
        selectionOverlayView.setId(generateViewId());
        LayoutParams overlayLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayLp.gravity = Gravity.TOP;
        selectionOverlayView.setLayoutParams(overlayLp);

        stickerRecyclerView = new RecyclerView(context);
        stickerRecyclerView.setId(generateViewId());
        stickerRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Change animations are off and moves take 180 ms, which affects how rows slide when
        // tracks are reordered.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(180L);
        stickerRecyclerView.setItemAnimator(itemAnimator);
        stickerRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        LayoutParams stickerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stickerLp.gravity = Gravity.TOP;
        stickerRecyclerView.setLayoutParams(stickerLp);

        // The adapter receives the view's own stickerTracks list, which the methods below read for
        // size and items.
        stickerTrackAdapter = new StickerTrackAdapter(stickerTracks, trackRowHeightPx);
        TrackDecoration trackDecoration = new TrackDecoration(this);

        // The order of addView sets the drawing order: the overlay is drawn over the frame strip,
        // and the sticker list is drawn last.
        addView(frameRecyclerView);
        addView(selectionOverlayView);
        addView(stickerRecyclerView);

        centerLinePaint.setColor(0xFFFFDF00);
        centerLinePaint.setStrokeWidth(dpToPx(2f));
        setWillNotDraw(false);

        frameRecyclerView.addOnItemTouchListener(new TimelineTouchInterceptor(this));
        frameRecyclerView.addOnScrollListener(new TimelineScrollListener(this));

        selectionOverlayView.setShadeColor(shadeColor);
        selectionOverlayView.setListener(new SelectionForwarder(this));

        stickerRecyclerView.setAdapter(stickerTrackAdapter);
        stickerRecyclerView.addItemDecoration(trackDecoration);
        stickerRecyclerView.addOnItemTouchListener(new StickerTrackTouchListener(this));

        stickerTrackAdapter.setOnItemLongClickListener(new LongClickDragStarter(this));

        // Long-clicking a track row goes through LongClickDragStarter, and TrackReorderCallback
        // handles the drag that the ItemTouchHelper drives.
        itemTouchHelper = new ItemTouchHelper(new TrackReorderCallback(this));
        itemTouchHelper.attachToRecyclerView(stickerRecyclerView);

        // This must run after all three layout params are assigned, because updateTimelineLayout
        // casts and edits them.
        updateTimelineLayout();
    }

    /**
     * Frames stay square with the smaller of the two sizes as the side. For example, 48 dp by 40
     * dp at density 2 gives an 80 px side. The pxPerSecondDp argument sets labelHeightPx and
     * labelMarginDp sets itemMarginVPx, both clamped to 0 or more.
     */
    public void setItemStyle(float widthDp, float heightDp, float pxPerSecondDp, float labelMarginDp) {
        int side = Math.max(1, Math.round(dpToPx(Math.min(widthDp, heightDp))));
        frameItemWidthPx = side;
        frameItemHeightPx = side;
        framePxForDuration = side;
        labelHeightPx = Math.max(0, Math.round(dpToPx(pxPerSecondDp)));
        itemMarginVPx = Math.max(0, Math.round(dpToPx(labelMarginDp)));
        updateTimelineLayout();
        // The existing adapter was built with the old sizes, so it is recreated when frames are
        // present.
        if (!frameBitmaps.isEmpty()) rebuildFrameTimeline();
    }

    public void setFrames(@NonNull List<Bitmap> frames) {
        setFrames(frames, 1000L);
    }

    public void setFrames(@NonNull List<Bitmap> frames, long sliceDuration) {
        frameBitmaps.clear();
        frameBitmaps.addAll(frames);
        frameDurationMs = Math.max(1L, sliceDuration);
        rangeStartMs = 0L;
        // The selection starts as the full timeline, e.g. 10 frames × 100 ms gives 0 to 1000 ms.
        rangeEndMs = frameBitmaps.size() * frameDurationMs;
        if (getWidth() > 0) {
            rebuildFrameTimeline();
        } else {
            // Without a width the spacer and adapter cannot be sized yet, so the work is posted to
            // run later.
            post(new TaskRunnable(28, this));
        }
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setShadeColor(int shadeColor) {
        this.shadeColor = shadeColor;
        selectionOverlayView.setShadeColor(shadeColor);
    }

    public void setSelection(long rangeStart, long rangeEnd) {
        selectionOverlayView.setSelection(rangeStart, rangeEnd);
    }

    /**
     * Set the full list of sticker tracks. Tracks with no range get the full timeline length,
     * and an out-of-range active track is cleared.
     */
    public void setStickerTracks(@NonNull List<StickerTrack> tracks) {
        long defaultEnd = frameBitmaps.size() * frameDurationMs;
        for (StickerTrack track : tracks) {
            // A track whose desired start and end are both 0 counts as unset and is stretched to
            // frameCount × frameDurationMs. This changes the passed track objects themselves.
            if (track.getDesiredStartMs() == 0L && track.getDesiredEndMs() == 0L) {
                track.setDesiredEndMs(defaultEnd);
            }
        }
        stickerTrackAdapter.setTracks(tracks);
        // An active index that no longer fits the new list is reset without a listener callback,
        // and the selection chrome is shown again.
        if (activeStickerTrackIndex >= stickerTracks.size()) {
            activeStickerTrackIndex = -1;
            selectionOverlayView.setChromeVisible(true);
        }
        stickerRecyclerView.invalidateItemDecorations();
    }

    /**
     * Set text sticker tracks from a plain list of strings.
     */
    public void setStickerTracksFromStrings(@NonNull List<String> texts) {
        long defaultEnd = frameBitmaps.size() * frameDurationMs;
        ArrayList<StickerTrack> tracks = new ArrayList<>(texts.size());
        for (String text : texts) {
            // Each string becomes a TEXT track spanning 0 to the full timeline length; a null
            // string becomes "".
            tracks.add(new StickerTrack(StickerTrackType.TEXT, text != null ? text : "", null, 0L, defaultEnd));
        }
        setStickerTracks(tracks);
    }

    /** Return a snapshot of the current track list. */
    @NonNull
    public List<StickerTrack> getStickerTracks() {
        return new ArrayList<>(stickerTracks);
    }

    /** Currently selected sticker track index, or -1 when none. */
    public int getActiveStickerTrackIndex() {
        return activeStickerTrackIndex;
    }


    /** Host sets the active track, hiding the selection chrome, and scrolls it into view. */
    public void activateStickerTrackByHost(int trackIndex) {
        // Invalid or already-active indices are ignored by setActiveStickerTrack, and scrolling is
        // limited to valid indices.
        setActiveStickerTrack(trackIndex);
        if (trackIndex >= 0 && trackIndex < stickerTracks.size()) {
            stickerRecyclerView.smoothScrollToPosition(trackIndex);
        }
    }

    /** Host explicitly deactivates tracks and shows the selection chrome. */
    public void deactivateStickerEditingByHost() {
        deactivateStickerEditingByHost(true);
    }

    /**
     * Host explicitly deactivates tracks, optionally showing the selection chrome.
     * Pass {@code showChrome=false} to deselect a track without showing the chrome.
     */
    public void deactivateStickerEditingByHost(boolean showChrome) {
        clearActiveStickerTrack(showChrome);
    }

    public void setUserInteractionEnabled(boolean enabled) {
        userInteractionEnabled = enabled;
    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void setOnUserTouchDownListener(@Nullable Runnable listener) {
        userTouchDownListener = listener;
    }

    public void setOverscrollDampingEnabled(boolean enabled) {
        frameRecyclerView.setOverScrollMode(enabled ? RecyclerView.OVER_SCROLL_ALWAYS : RecyclerView.OVER_SCROLL_NEVER);
    }

    public void scrollToFrameCentered(int frameIndex) {
        scrollToFrameCentered(frameIndex, true);
    }

    /**
     * The index is clamped into [0, frameCount - 1], so an out-of-range index centers the first or
     * last frame.
     */
    public void scrollToFrameCentered(int frameIndex, boolean smooth) {
        if (frameBitmaps.isEmpty()) return;
        int safeIndex = Math.max(0, Math.min(frameIndex, frameBitmaps.size() - 1));
        int adapterPos = safeIndex + 1;
        // Without a width the center cannot be computed, so the same request is posted for later.
        if (frameRecyclerView.getWidth() <= 0) {
            post(new ScrollToFrameRunnable(this, safeIndex, smooth));
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) frameRecyclerView.getLayoutManager();
        if (llm == null) return;
        float centerX = frameRecyclerView.getWidth() / 2f;
        View child = llm.findViewByPosition(adapterPos);
        // The item is not laid out yet, so it is jumped to with its left edge at centerX minus
        // half an item, which centers it. For example, width 1080 and item 80 give an offset of
        // 500. For a smooth scroll, a follow-up task is posted for that adapter position.
        if (child == null) {
            int offset = Math.round(centerX - frameItemWidthPx / 2f);
            llm.scrollToPositionWithOffset(adapterPos, offset);
            if (smooth) {
                post(new PostedViewTask(this, adapterPos, 4));
            }
            return;
        }
        scrollItemToCenter(adapterPos, smooth);
    }

    /**
     * Scrolling by the child's current left edge moves that edge to the strip's left edge. Unlike
     * the centered variant, it does not wait for a width, and an item that is not laid out is
     * jumped to without animation.
     */
    public void scrollToFrameLeftAligned(int frameIndex, boolean smooth) {
        if (frameBitmaps.isEmpty()) return;
        int safeIndex = Math.max(0, Math.min(frameIndex, frameBitmaps.size() - 1));
        int adapterPos = safeIndex + 1;
        LinearLayoutManager llm = (LinearLayoutManager) frameRecyclerView.getLayoutManager();
        if (llm == null) return;
        View child = llm.findViewByPosition(adapterPos);
        if (child == null) {
            llm.scrollToPositionWithOffset(adapterPos, 0);
            return;
        }
        int dx = child.getLeft();
        if (smooth) {
            frameRecyclerView.smoothScrollBy(dx, 0);
        } else {
            frameRecyclerView.scrollBy(dx, 0);
        }
    }

    public void scrollToTimeCentered(long timeMs) {
        scrollToTimeCentered(timeMs, true);
    }

    public void scrollToTimeCentered(long timeMs, boolean smooth) {
        if (frameRecyclerView.getWidth() <= 0) {
            post(new ScrollToTimeRunnable(this, timeMs, smooth));
            return;
        }
        // timeToPx gives the time's current x on screen, so target minus centerX is the scroll
        // that brings that time under the center line.
        float target = timeToPx(timeMs);
        float centerX = frameRecyclerView.getWidth() / 2f;
        int dx = Math.round(target - centerX);
        if (dx == 0) return;
        if (smooth) {
            frameRecyclerView.smoothScrollBy(dx, 0);
        } else {
            frameRecyclerView.scrollBy(dx, 0);
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Drawn after the children so the center line stays on top of the frames, the overlay and
        // the tracks across the full view height.
        super.dispatchDraw(canvas);
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0f, x, getHeight(), centerLinePaint);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (!userInteractionEnabled) {
            // Returning true claims the whole gesture, so neither RecyclerView receives touches
            // while interaction is disabled.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0) return;
        int newOffset = w / 2;
        // When the center offset is unchanged, the spacer and overlay are left as they are, which
        // avoids relayouts on height-only changes.
        if (newOffset == centerOffsetPx) return;
        centerOffsetPx = newOffset;
        if (frameAdapter != null) {
            frameAdapter.updateSpacerWidth(centerOffsetPx);
        }
        selectionOverlayView.updateLeftSpacerPx(centerOffsetPx);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops any fling or smooth scroll still running on either list before the view leaves the
        // window.
        frameRecyclerView.stopScroll();
        stickerRecyclerView.stopScroll();
        super.onDetachedFromWindow();
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Example: 80 px per 100 ms frame gives 0.8 px/ms, so 250 ms maps to 200 px. With a center
     * offset of 540 and a scroll offset of 300, the result is 540 + 200 - 300 = 440.
     */
    public final float timeToPx(long timeMs) {
        long safeDurationMs = Math.max(1L, frameDurationMs);
        float pxPerMs = framePxForDuration / (float) safeDurationMs;
        return centerOffsetPx + (timeMs * pxPerMs) - selectionOverlayView.currentScrollOffsetPx();
    }

    public final StickerTrackRange clampTrackToRange(StickerTrack track) {
        // The selection ends are ordered first so that a reversed range still gives valid bounds
        // for the clamp.
        long selectionStart = Math.min(rangeStartMs, rangeEndMs);
        long selectionEnd = Math.max(rangeStartMs, rangeEndMs);
        return StickerTrackRangeUtils.clampWithinGlobal(
                track.getDesiredStartMs(),
                track.getDesiredEndMs(),
                selectionStart,
                selectionEnd,
                frameDurationMs
        );
    }

    public final void updateTimelineLayout() {
        int frameItemAreaHeight = labelHeightPx + frameItemHeightPx;
        // Example: label 20, frame 80 and margin 8 give 20 + 80 + 16 = 116 px. The sticker list
        // then starts at 116 plus tracksGapPx.
        trackViewHeightPx = frameItemAreaHeight + itemMarginVPx * 2;

        LayoutParams frameLp = (LayoutParams) frameRecyclerView.getLayoutParams();
        frameLp.height = trackViewHeightPx;
        frameLp.gravity = Gravity.TOP;
        frameRecyclerView.setLayoutParams(frameLp);

        LayoutParams overlayLp = (LayoutParams) selectionOverlayView.getLayoutParams();
        overlayLp.height = trackViewHeightPx;
        overlayLp.gravity = Gravity.TOP;
        selectionOverlayView.setLayoutParams(overlayLp);

        LayoutParams stickerLp = (LayoutParams) stickerRecyclerView.getLayoutParams();
        stickerLp.topMargin = trackViewHeightPx + tracksGapPx;
        stickerLp.gravity = Gravity.TOP;
        stickerRecyclerView.setLayoutParams(stickerLp);

        // The overlay's content area starts below the label and top margin and spans exactly one
        // frame's height.
        selectionOverlayView.setContentArea(labelHeightPx + itemMarginVPx, frameItemHeightPx);
        requestLayout();
    }

    /**
     * A new adapter is built on every call, so any change to frames or sizes takes effect only
     * through this method. It does nothing until the view has a width.
     */
    public final void rebuildFrameTimeline() {
        if (getWidth() <= 0) return;
        centerOffsetPx = getWidth() / 2;
        frameAdapter = new GifTimelineAdapter(
                frameBitmaps, centerOffsetPx,
                frameItemWidthPx, frameItemHeightPx,
                labelHeightPx, itemMarginVPx
        );
        frameRecyclerView.setAdapter(frameAdapter);
        selectionOverlayView.setShadeColor(shadeColor);
        selectionOverlayView.setContentArea(labelHeightPx + itemMarginVPx, frameItemHeightPx);
        // The overlay receives the frame count and duration here, so the time-to-pixel mappings of
        // the strip and the overlay stay the same.
        selectionOverlayView.attach(frameRecyclerView, centerOffsetPx, framePxForDuration,
                frameBitmaps.size(), frameDurationMs, new TimelineBitmapProvider(this));
        notifyCurrentFrameChanged();
    }

    /**
     * Activating a valid new track hides the selection chrome, redraws the track decorations to
     * show the active row, and then notifies the listener.
     */
    public final void setActiveStickerTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= stickerTracks.size()) return;
        if (activeStickerTrackIndex == trackIndex) return;
        selectionOverlayView.setChromeVisible(false);
        activeStickerTrackIndex = trackIndex;
        stickerRecyclerView.invalidateItemDecorations();
        if (listener != null) {
            listener.onActiveStickerTrackChanged(trackIndex, stickerTracks.get(trackIndex));
        }
    }

    public final void clearActiveStickerTrack(boolean showSelectionRange) {
        // When no track is active, only the chrome may be shown again; the listener is not called.
        if (activeStickerTrackIndex == -1) {
            if (showSelectionRange) {
                selectionOverlayView.setChromeVisible(true);
            }
            return;
        }
        activeStickerTrackIndex = -1;
        stickerRecyclerView.invalidateItemDecorations();
        if (listener != null) {
            listener.onActiveStickerTrackChanged(-1, null);
        }

        if (showSelectionRange) {
            selectionOverlayView.setChromeVisible(true);
        }
    }

    public void invalidateStickerTracks() {
        stickerRecyclerView.invalidateItemDecorations();
        stickerRecyclerView.invalidate();
    }

    /**
     * dx moves the item's center onto the strip's center. The call does nothing if the item is not
     * currently laid out.
     */
    public final void scrollItemToCenter(int adapterPos, boolean smooth) {
        LinearLayoutManager llm = (LinearLayoutManager) frameRecyclerView.getLayoutManager();
        if (llm == null) return;
        View child = llm.findViewByPosition(adapterPos);
        if (child == null) return;
        float centerX = frameRecyclerView.getWidth() / 2f;
        float itemCenter = (child.getLeft() + child.getRight()) / 2f;
        int dx = Math.round(itemCenter - centerX);
        if (smooth) {
            frameRecyclerView.smoothScrollBy(dx, 0);
        } else {
            frameRecyclerView.scrollBy(dx, 0);
        }
    }

}
