/*
 * Draws a shade over a horizontally scrolling frame strip, with a clear window for the selected
 * time range plus a border and two arrow handles, and lets the user drag either handle to change
 * the range. attach binds the view to a RecyclerView and its frame geometry. timeToX turns
 * milliseconds into view pixels using the cached scroll offset from refreshScrollOffset, and both
 * onDraw and onTouchEvent rely on it. Every selection change passes through clampSelection and
 * setSelection, which redraw and report the covered frames to the Listener. Touch uses two stages:
 * a handle is pending after ACTION_DOWN and becomes active only once movement passes the touch
 * slop, while a tap without movement toggles the chrome.
 */
package cn.com.garrivia.editgif.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editgif.AppResourceIds;

import common.FrameStripLayoutListener;

import app.timeline.SelectionRefreshRunnable;
import app.timeline.SelectionScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Timeline selection overlay: gray shade, selection border and arrow handles aligned to frames.
 *
 * <p>Tapping a handle without dragging toggles the border and handles on and off.</p>
 */
public final class TimelineSelectionOverlayView extends View {

    /**
     * Receives the clamped range with the frames it covers after every setSelection, and true or
     * false when a handle drag starts or ends.
     */
    public interface Listener {
        void onSelectionChanged(long fromMs, long toMs, @NonNull List<FrameSlice> overlappingFrames);

        void onDraggingStateChanged(boolean isDragging);
    }

    /**
     * One frame that the selection covers at least in part: its index, its bitmap from the
     * provider or null, and how many milliseconds of that frame lie inside the selection.
     */
    public static final class FrameSlice {
        public final int frameIndex;
        @Nullable
        public final Bitmap bitmap;
        public final long overlapMs;

        public FrameSlice(int frameIndex, @Nullable Bitmap bitmap, long overlapMs) {
            this.frameIndex = frameIndex;
            this.bitmap = bitmap;
            this.overlapMs = overlapMs;
        }

        @Nullable
        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getFrameIndex() {
            return frameIndex;
        }

        public long getOverlapMs() {
            return overlapMs;
        }
    }

    /**
     * Serves as index 0 of the pairs returned by clampSelection, as the first child index and as
     * the lower bound of frame ranges.
     */
    public static final int DEFAULT_INDEX = 0;

    // Which handle is pending or being dragged.
    private static final int DRAG_NONE = 0;
    private static final int DRAG_START = 1;
    private static final int DRAG_END = 2;

    public final Paint shadePaint;
    public final Paint clearPaint;
    public final Paint borderPaint;
    public final Paint handlePaint;
    public final Paint edgePaint;
    public final Paint arrowPaint;
    /**
     * Scratch objects reused on every draw, so onDraw allocates nothing.
     */
    public final RectF tempRect = new RectF();
    public final Path clipPath = new Path();
    /**
     * Eight-value radius arrays in the x/y pair order Path.addRoundRect expects: top-left,
     * top-right, bottom-right, bottom-left.
     */
    public final float[] leftCornerRadii = new float[8];
    public final float[] rightCornerRadii = new float[8];
    public final SelectionScrollListener scrollListener = new SelectionScrollListener(this);
    public final FrameStripLayoutListener layoutChangeListener = new FrameStripLayoutListener(5, this);

    public final int touchSlop;
    public final int handleWidthPx;
    /**
     * Extra touch width beyond a handle's outer side and into the selection that still counts as a
     * hit on it.
     */
    public final int handleHitOuterPx;
    public final int handleHitInnerPx;
    public final float cornerRadiusPx;
    public final float arrowHalfWidthPx;
    public final float arrowHalfHeightPx;

    public RecyclerView recyclerView;
    @Nullable
    public IntFunction<Bitmap> frameBitmapProvider;
    @Nullable
    public Listener listener;

    /**
     * Frame geometry from attach. Width and duration stay at least 1, so the ms-per-pixel
     * divisions never divide by zero.
     */
    public int leftSpacerPx;
    public int itemWidthPx = 1;
    public int frameCount;
    public long frameDurationMs = 1000L;
    /**
     * The shortest allowed selection; attach sets it to one frame duration.
     */
    public long minSelectionMs = 1L;
    public long selectionStartMs;
    public long selectionEndMs;
    /**
     * The vertical band the overlay draws in and accepts touches in, set by setContentArea.
     */
    public int contentTopPx;
    public int contentHeightPx;

    /**
     * When false, only the shade and the cut-out are drawn and touches are ignored.
     */
    public boolean chromeVisible = true;

    /**
     * Cached horizontal scroll position of the strip; when scrollOffsetValid is false,
     * currentScrollOffsetPx recomputes it.
     */
    public int scrollOffsetPx;
    public boolean scrollOffsetValid;

    /**
     * Touch state: the down position of the followed pointer, the finger's distance from the
     * grabbed handle edge, the handle touched but not yet dragged, the handle being dragged, and
     * the pointer being followed.
     */
    public float downX;
    public float downY;
    public float dragOffset;
    public int pendingDragHandle = DRAG_NONE;
    public int activeDragHandle = DRAG_NONE;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public TimelineSelectionOverlayView(@NonNull Context context) {
        this(context, null);
    }

    public TimelineSelectionOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineSelectionOverlayView(@NonNull Context context, @Nullable AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        handleWidthPx = getResources().getDimensionPixelSize(AppResourceIds.dimen.overlay_handle_width);
        handleHitOuterPx = getResources().getDimensionPixelSize(AppResourceIds.dimen.overlay_handle_hit_outer);
        handleHitInnerPx = getResources().getDimensionPixelSize(AppResourceIds.dimen.overlay_handle_hit_inner);
        cornerRadiusPx = getResources().getDimension(AppResourceIds.dimen.overlay_corner_radius);
        arrowHalfHeightPx = getResources().getDimension(AppResourceIds.dimen.overlay_arrow_half_h);
        arrowHalfWidthPx = getResources().getDimension(AppResourceIds.dimen.overlay_arrow_half_w);

        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setColor(Color.rgb(237, 237, 237));
        shadePaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0xFFFFDF00);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(Math.round(2 * getResources().getDisplayMetrics().density));
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(0xFFFFDF00);
        handlePaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        edgePaint.setColor(0x33000000);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(Math.round(1 * getResources().getDisplayMetrics().density));

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(Color.BLACK);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(getResources().getDimension(AppResourceIds.dimen.overlay_arrow_stroke_width));
        arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);

        setWillNotDraw(false);
    }

    public void attach(
            @NonNull RecyclerView recyclerView,
            int leftSpacerPx,
            int itemWidthPx,
            int frameCount,
            long frameDurationMs,
            @Nullable IntFunction<Bitmap> frameBitmapProvider) {
        // Unregisters from any previous list first, so re-attaching leaves no listeners on the old
        // list and does not add them twice to the same one.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }

        this.frameBitmapProvider = null;
        this.recyclerView = recyclerView;
        this.leftSpacerPx = Math.max(0, leftSpacerPx);
        this.itemWidthPx = Math.max(1, itemWidthPx);
        this.frameCount = Math.max(0, frameCount);
        this.frameDurationMs = Math.max(1L, frameDurationMs);
        // A selection can never be shorter than one frame.
        this.minSelectionMs = this.frameDurationMs;
        this.frameBitmapProvider = frameBitmapProvider;

        // Starts with the whole timeline selected; for example, 10 frames of 100 ms give 0..1000.
        long[] initial = clampSelection(
                0L,
                this.frameCount * this.frameDurationMs
        );
        selectionStartMs = initial[DEFAULT_INDEX];
        selectionEndMs = initial[1];

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        // The cached offset belongs to the old geometry, so it is marked stale before the listener
        // hears the new selection.
        scrollOffsetValid = false;
        recyclerView.post(new SelectionRefreshRunnable(this, DEFAULT_INDEX));
        notifySelectionChanged();
    }

    public boolean isChromeVisible() {
        return chromeVisible;
    }

    /**
     * Hiding the chrome ends any drag in progress and tells the listener if one was active, since
     * no handle is left to drag.
     */
    public void setChromeVisible(boolean visible) {
        if (chromeVisible == visible) {
            return;
        }
        chromeVisible = visible;
        if (!visible) {
            endDrag(true);
        }
        invalidate();
    }

    public void toggleChromeVisible() {
        setChromeVisible(!chromeVisible);
    }

    public void setContentArea(int top, int height) {
        contentTopPx = Math.max(0, top);
        contentHeightPx = Math.max(0, height);
        invalidate();
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setShadeColor(int shadeColor) {
        shadePaint.setColor(shadeColor);
        invalidate();
    }

    /**
     * Changing the spacer shifts every frame, so the cached offset is marked stale.
     */
    public void updateLeftSpacerPx(int leftSpacerPx) {
        this.leftSpacerPx = Math.max(0, leftSpacerPx);
        scrollOffsetValid = false;
        if (recyclerView != null) {
            recyclerView.post(new SelectionRefreshRunnable(this, 1));
        }
    }

    /**
     * Clamps first, so callers may pass any range; it redraws and notifies even when the clamped
     * range equals the current one.
     */
    public void setSelection(long fromMs, long toMs) {
        long[] clamped = clampSelection(fromMs, toMs);
        selectionStartMs = clamped[DEFAULT_INDEX];
        selectionEndMs = clamped[1];
        invalidate();
        notifySelectionChanged();
    }

    public int currentScrollOffsetPx() {
        if (!scrollOffsetValid) {
            refreshScrollOffset();
        }
        return scrollOffsetPx;
    }

    public final void refreshScrollOffset() {
        if (recyclerView == null) {
            return;
        }

        // For a horizontal LinearLayoutManager with children, the offset is rebuilt from the first
        // visible child using the widths this view knows. The arithmetic treats adapter position 0
        // as a spacer of leftSpacerPx, positions 1..frameCount as frames of itemWidthPx, and the
        // position after them as another spacer. Any other layout, an empty list or a child
        // without a position falls back to computeHorizontalScrollOffset, and the result is never
        // negative.
        int resolvedOffset;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            resolvedOffset = recyclerView.computeHorizontalScrollOffset();
        } else {
            LinearLayoutManager linearLayout = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayout.getOrientation() != LinearLayoutManager.HORIZONTAL
                    || recyclerView.getChildCount() == 0) {
                resolvedOffset = recyclerView.computeHorizontalScrollOffset();
            } else {
                View firstChild = recyclerView.getChildAt(DEFAULT_INDEX);
                int firstPosition = recyclerView.getChildAdapterPosition(firstChild);
                if (firstPosition == RecyclerView.NO_POSITION) {
                    resolvedOffset = recyclerView.computeHorizontalScrollOffset();
                } else {
                    // How far the first visible child has scrolled past the left padding; for
                    // example, padding 0 and a decorated left of -40 give 40.
                    int contentOffset = linearLayout.getPaddingLeft()
                            - linearLayout.getDecoratedLeft(firstChild);
                    int spacerContribution;
                    // With leftSpacerPx 300 and itemWidthPx 100, first position 3 adds 300 + 2 *
                    // 100 = 500, so the example above gives 540. Position 0 is the spacer itself
                    // and adds nothing.
                    if (firstPosition <= 0) {
                        spacerContribution = 0;
                    } else if (firstPosition <= frameCount + 1) {
                        int frameIndex = Math.max(0, Math.min(firstPosition - 1, frameCount));
                        spacerContribution = leftSpacerPx + frameIndex * itemWidthPx;
                    } else {
                        // Past the trailing spacer, both spacers and all frames lie before the
                        // first child.
                        spacerContribution = leftSpacerPx * 2 + frameCount * itemWidthPx;
                    }
                    resolvedOffset = contentOffset + spacerContribution;
                }
            }
        }

        scrollOffsetPx = Math.max(0, resolvedOffset);
        scrollOffsetValid = true;
    }

    /**
     * Maps milliseconds to view x as time / msPerPx + leftSpacerPx - scroll offset. With 100 ms
     * frames 50 px wide (2 ms per px), 300 ms is 150 px into the strip; with a 200 px spacer
     * scrolled by 100 px, it lands at x 250.
     */
    public final float timeToX(long timeMs) {
        float msPerPx = (float) frameDurationMs / Math.max(1, itemWidthPx);
        return timeMs / msPerPx + leftSpacerPx - currentScrollOffsetPx();
    }

    /**
     * Keeps both ends within 0..frameCount * frameDurationMs and puts them in order. It then
     * widens the range to minSelectionMs, first pushing the end right and then, if the end hits
     * the maximum, pulling the start left. With 10 frames of 100 ms and a minimum of 100, (980,
     * 990) becomes end 1000 and then start 900. With no frames, maxMs is 0 and the result is (0,
     * 0).
     */
    public final long[] clampSelection(long fromMs, long toMs) {
        long maxMs = frameCount * frameDurationMs;
        long start = Math.max(0L, Math.min(fromMs, maxMs));
        long end = Math.max(0L, Math.min(toMs, maxMs));
        if (end < start) {
            end = start;
        }
        if (end - start < minSelectionMs) {
            end = Math.min(maxMs, start + minSelectionMs);
            if (end - start < minSelectionMs) {
                start = Math.max(0L, end - minSelectionMs);
            }
        }
        return new long[]{start, end};
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before attach or for an empty strip.
        if (recyclerView == null || frameCount == 0) {
            return;
        }

        float startX = timeToX(selectionStartMs);
        float endX = timeToX(selectionEndMs);
        float top = contentTopPx;
        // The band is cut at the view height, and an empty or inverted band draws nothing.
        float bottom = Math.min(getHeight(), contentTopPx + contentHeightPx);
        if (bottom <= top) {
            return;
        }

        float leftHandleLeft = startX - handleWidthPx;
        float rightHandleRight = endX + handleWidthPx;

        // With chrome, the window also uncovers the handle areas outside the selection; without
        // it, only the selected frames are uncovered.
        float viewportLeft = chromeVisible ? leftHandleLeft : startX;
        float viewportRight = chromeVisible ? rightHandleRight : endX;

        // The shade and the cut-out go into an offscreen layer, so the CLEAR paint erases only the
        // shade just drawn and leaves the window transparent over the frames once the layer is
        // composited.
        int restoreCount = canvas.saveLayer(0, top, getWidth(), bottom, null);

        canvas.drawRect(0, top, getWidth(), bottom, shadePaint);

        tempRect.set(viewportLeft, top, viewportRight, bottom);
        canvas.drawRoundRect(tempRect, cornerRadiusPx, cornerRadiusPx, clearPaint);

        canvas.restoreToCount(restoreCount);

        if (!chromeVisible) {
            return;
        }

        // A stroke is centred on its path, so the border rect is inset by half the stroke to keep
        // it inside the handle-to-handle area. The radius shrinks by the same amount to stay
        // concentric with the cut-out.
        float strokeInset = borderPaint.getStrokeWidth() / 2f;
        float innerRadius = Math.max(0, cornerRadiusPx - strokeInset);

        float borderLeft = leftHandleLeft + strokeInset;
        float borderTop = top + strokeInset;
        float borderRight = rightHandleRight - strokeInset;
        float borderBottom = bottom - strokeInset;

        tempRect.set(borderLeft, borderTop, borderRight, borderBottom);
        canvas.drawRoundRect(tempRect, innerRadius, innerRadius, borderPaint);

        // Handles are filled up to the selection edges with only their outer corners rounded, so
        // they meet the selection with square edges.
        fillCornerRadii(leftCornerRadii, innerRadius, true);
        fillCornerRadii(rightCornerRadii, innerRadius, false);

        tempRect.set(borderLeft, borderTop, startX, borderBottom);
        clipPath.reset();
        clipPath.addRoundRect(tempRect, leftCornerRadii, Path.Direction.CW);
        canvas.drawPath(clipPath, handlePaint);

        tempRect.set(endX, borderTop, borderRight, borderBottom);
        clipPath.reset();
        clipPath.addRoundRect(tempRect, rightCornerRadii, Path.Direction.CW);
        canvas.drawPath(clipPath, handlePaint);

        // Thin lines mark the exact selection boundaries.
        canvas.drawLine(startX, top, startX, bottom, edgePaint);
        canvas.drawLine(endX, top, endX, bottom, edgePaint);

        float midY = (top + bottom) / 2f;
        float leftHandleCenter = (leftHandleLeft + startX) / 2f;
        float rightHandleCenter = (endX + rightHandleRight) / 2f;
        // The left handle's arrow points left and the right one's points right, each centred in
        // its handle.
        drawArrow(canvas, leftHandleCenter, midY, false);
        drawArrow(canvas, rightHandleCenter, midY, true);
    }

    /**
     * Zeroes all eight values. True then rounds indices 0, 1 and 6, 7 (top-left and bottom-left);
     * false rounds 2 to 5 (top-right and bottom-right).
     */
    public static void fillCornerRadii(float[] radii, float radius, boolean leftOrTop) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = 0f;
        }
        if (leftOrTop) {
            radii[0] = radii[1] = radius;
            radii[6] = radius;
            radii[7] = radius;
        } else {
            radii[2] = radius;
            radii[3] = radius;
            radii[4] = radius;
            radii[5] = radius;
        }
    }

    /**
     * Draws a chevron of two strokes that meet at the tip. For right, the tip is arrowHalfWidthPx
     * to the right of the centre and the two tails are the same distance to the left, half the
     * arrow height above and below; false mirrors it.
     */
    public final void drawArrow(Canvas canvas, float centerX, float centerY, boolean right) {
        float dx = right ? arrowHalfWidthPx : -arrowHalfWidthPx;
        float topX = centerX - dx;
        float tipX = centerX + dx;
        float topY = centerY - arrowHalfHeightPx;
        float downY = centerY + arrowHalfHeightPx;

        canvas.drawLine(topX, topY, tipX, centerY, arrowPaint);
        canvas.drawLine(topX, downY, tipX, centerY, arrowPaint);
    }

    /**
     * Candidate frames run from floor(start / duration) up to ceil(end / duration), capped at
     * frameCount, and only those with positive overlap are kept. With 100 ms frames and a
     * selection of 150..320, that gives frames 1, 2 and 3 with overlaps of 50, 100 and 20 ms. The
     * bitmap provider is called once for each kept frame.
     */
    public final void notifySelectionChanged() {
        Listener l = listener;
        if (l == null) {
            return;
        }

        List<FrameSlice> slices;
        // An empty or zero-length selection reports an empty immutable list.
        if (frameCount == 0 || selectionEndMs <= selectionStartMs) {
            slices = Collections.emptyList();
        } else {
            int start = Math.max(DEFAULT_INDEX, (int) (selectionStartMs / frameDurationMs));
            int end = Math.min(frameCount, (int) Math.ceil(selectionEndMs / (double) frameDurationMs));

            List<FrameSlice> collector = new ArrayList<>(Math.max(DEFAULT_INDEX, end - start));
            for (int i = start; i < end; i++) {
                long frameStart = i * frameDurationMs;
                long frameEnd = frameStart + frameDurationMs;
                long overlapStart = Math.max(selectionStartMs, frameStart);
                long overlapEnd = Math.min(selectionEndMs, frameEnd);
                long overlap = Math.max(0L, overlapEnd - overlapStart);
                if (overlap > 0L) {
                    Bitmap bitmap = null;
                    if (frameBitmapProvider != null) {
                        bitmap = frameBitmapProvider.apply(i);
                    }
                    collector.add(new FrameSlice(i, bitmap, overlap));
                }
            }
            slices = collector;
        }

        l.onSelectionChanged(selectionStartMs, selectionEndMs, slices);
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        // With the chrome hidden or no list attached there are no handles to grab, so the event is
        // left to the views below.
        if (event == null || recyclerView == null || !chromeVisible) {
            return false;
        }

        // Coordinates come from the followed pointer; if none is followed or it is missing from
        // this event, index 0 is used.
        int trackedPointerIndex = 0;
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            int resolved = event.findPointerIndex(activePointerId);
            if (resolved >= 0) {
                trackedPointerIndex = resolved;
            }
        }

        float touchX = event.getX(trackedPointerIndex);
        float touchY = event.getY(trackedPointerIndex);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float top = contentTopPx;
                float bottom = Math.min(getHeight(), contentTopPx + contentHeightPx);
                // Only touches within the content band can start a drag.
                if (touchY < top || touchY > bottom) {
                    return false;
                }

                float handleStartX = timeToX(selectionStartMs);
                float handleEndX = timeToX(selectionEndMs);
                // Each handle's hit zone covers the handle, plus handleHitOuterPx beyond its outer
                // side and handleHitInnerPx into the selection.
                boolean nearLeft = touchX >= handleStartX - handleWidthPx - handleHitOuterPx
                        && touchX <= handleStartX + handleHitInnerPx;
                boolean nearRight = touchX >= handleEndX - handleHitInnerPx
                        && touchX <= handleEndX + handleWidthPx + handleHitOuterPx;

                if (!nearLeft && !nearRight) {
                    return false;
                }

                int resolvedHandle;
                // When the zones overlap, as on a narrow selection, the edge nearer the finger
                // wins, and a tie picks the start.
                if (nearLeft && nearRight) {
                    resolvedHandle = Math.abs(touchX - handleStartX) <= Math.abs(touchX - handleEndX)
                            ? DRAG_START
                            : DRAG_END;
                } else {
                    resolvedHandle = nearLeft ? DRAG_START : DRAG_END;
                }
                // The touch is only pending here; a drag starts in ACTION_MOVE after the slop, so
                // a plain tap can still toggle the chrome.
                pendingDragHandle = resolvedHandle;
                activePointerId = event.getPointerId(0);
                downX = touchX;
                downY = touchY;
                // The finger's offset from the handle edge, so moving keeps that distance instead
                // of snapping the edge to the finger.
                dragOffset = touchX - (resolvedHandle == DRAG_START ? handleStartX : handleEndX);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (pendingDragHandle != DRAG_NONE
                        && activeDragHandle == DRAG_NONE) {
                    double dist = Math.hypot(touchX - downX, touchY - downY);
                    // Once movement passes the slop, the pending handle becomes active. The offset
                    // is re-measured at this point so the handle does not jump by the slop
                    // distance, the parent is asked not to take over the gesture, and the listener
                    // hears that dragging began.
                    if (dist > touchSlop) {
                        activeDragHandle = pendingDragHandle;
                        pendingDragHandle = DRAG_NONE;
                        float handleX = activeDragHandle == DRAG_START
                                ? timeToX(selectionStartMs)
                                : timeToX(selectionEndMs);
                        dragOffset = touchX - handleX;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        Listener l = listener;
                        if (l != null) {
                            l.onDraggingStateChanged(true);
                        }
                    }
                }

                if (activeDragHandle == DRAG_START) {
                    // Inverts timeToX to turn the handle position into milliseconds, then keeps at
                    // least minSelectionMs before the end; setSelection clamps again and notifies.
                    // For example, at 2 ms per px, x 250 with scroll 100 and spacer 200 gives 150
                    // px, which is 300 ms.
                    float handleX = touchX - dragOffset;
                    float timelineX = handleX + currentScrollOffsetPx() - leftSpacerPx;
                    float msPerPx = (float) frameDurationMs / Math.max(1, itemWidthPx);
                    long newStartMs = (long) (msPerPx * Math.max(0f, timelineX));
                    newStartMs = Math.max(0L, Math.min(newStartMs, Math.max(0L, selectionEndMs - minSelectionMs)));
                    setSelection(newStartMs, selectionEndMs);
                    return true;
                }

                if (activeDragHandle == DRAG_END) {
                    float tipX = touchX - dragOffset;
                    float timelineX = tipX + currentScrollOffsetPx() - leftSpacerPx;
                    float msPerPx = (float) frameDurationMs / Math.max(1, itemWidthPx);
                    long rawEndMs = (long) (msPerPx * Math.max(0f, timelineX));
                    // The end may not come closer than minSelectionMs to the start, nor go past
                    // the total length. If start plus the minimum exceeds the total, the total
                    // becomes the lower limit.
                    long minEndMs = Math.min(frameCount * frameDurationMs, selectionStartMs + minSelectionMs);
                    long newEndMs = Math.max(minEndMs, Math.min(rawEndMs, frameCount * frameDurationMs));
                    setSelection(selectionStartMs, newEndMs);
                    return true;
                }

                // A pending touch still under the slop is claimed, so the rest of the gesture
                // keeps coming here.
                if (pendingDragHandle != DRAG_NONE) {
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int liftedIndex = event.getActionIndex();
                int liftedId = event.getPointerId(liftedIndex);
                // If the followed pointer lifts, another one takes over: index 1 when index 0
                // lifted, otherwise index 0. Its position becomes the new down point, and during a
                // drag the offset is re-measured so the handle stays put instead of jumping to the
                // new finger.
                if (liftedId == activePointerId) {
                    int replacementIndex = 0;
                    if (liftedIndex == 0) {
                        replacementIndex = 1;
                    }
                    if (replacementIndex >= event.getPointerCount()) {
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                    } else {
                        activePointerId = event.getPointerId(replacementIndex);
                        downX = event.getX(replacementIndex);
                        downY = event.getY(replacementIndex);
                        if (activeDragHandle != DRAG_NONE) {
                            float handleX = activeDragHandle == DRAG_START
                                    ? timeToX(selectionStartMs)
                                    : timeToX(selectionEndMs);
                            dragOffset = downX - handleX;
                        }
                    }
                }
                if (activeDragHandle == DRAG_NONE
                        && pendingDragHandle == DRAG_NONE) {
                    return false;
                }
                return true;
            }

            case MotionEvent.ACTION_UP: {
                // A finished drag ends and reports false to the listener.
                if (activeDragHandle != DRAG_NONE) {
                    endDrag(true);
                    return true;
                }
                // Lifting before the slop counts as a tap: performClick toggles the chrome, then
                // the touch state is reset without a listener call.
                if (pendingDragHandle != DRAG_NONE) {
                    performClick();
                    endDrag(false);
                    return true;
                }
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel resets the state and reports the drag end only if a drag was active.
                if (activeDragHandle != DRAG_NONE
                        || pendingDragHandle != DRAG_NONE) {
                    endDrag(activeDragHandle != DRAG_NONE);
                    return true;
                }
                return false;
            }

            // Other actions, such as a second pointer going down, are claimed only while a handle
            // is pending or being dragged.
            default:
                return activeDragHandle != DRAG_NONE
                        || pendingDragHandle != DRAG_NONE;
        }
    }

    /**
     * Runs the base click handling, then toggles the border and handles; hiding them also ends any
     * drag.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        toggleChromeVisible();
        return true;
    }

    /**
     * Clears all touch state and lets the parent intercept again. The listener hears false only if
     * a drag had passed the slop and invokeListener is true, so a cancelled tap stays silent.
     */
    public final void endDrag(boolean invokeListener) {
        boolean wasDragging = activeDragHandle != DRAG_NONE;
        pendingDragHandle = DRAG_NONE;
        activeDragHandle = DRAG_NONE;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (wasDragging && invokeListener && listener != null) {
            listener.onDraggingStateChanged(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the touch state without notifying, unregisters from the list and releases the list
        // and bitmap provider, so a later attach starts fresh.
        endDrag(false);
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        recyclerView = null;
        frameBitmapProvider = null;
        super.onDetachedFromWindow();
    }
}
