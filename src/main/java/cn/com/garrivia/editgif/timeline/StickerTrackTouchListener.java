/*
 * Handles three gestures on the sticker-track list: a tap picks the active track, dragging a
 * handle of the active track edits its start or end time, and a horizontal swipe elsewhere scrolls
 * and flings the frame list. The gesture is chosen in onInterceptTouchEvent, either at ACTION_DOWN
 * by hit-testing the handles or on the first horizontal move past touchSlop. onTouchEvent then
 * applies it on each move until up or cancel. State lives in gestureMode and dragEdge plus the
 * down and last positions, and every gesture ends in reset().
 */
package cn.com.garrivia.editgif.timeline;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 贴纸轨道区域触摸处理。
 * <p>
 * 支持三种手势：
 * <ul>
 *   <li>点击 → 回调 {@link FrameTimelineEditorView#setActiveStickerTrack(int)}</li>
 *   <li>拖动把手 → 调整起始点 / 终止点（dragEdge 预判模式）</li>
 *   <li>空区域左右滑动 → 通过 frameRecyclerView.scrollBy 联动帧列表</li>
 * </ul>
 */
public final class StickerTrackTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    /** 拖动/滚动模式：0=空闲，1=拖起点，2=拖终点，3=左右滑动滚帧列表。 */
    public int gestureMode;
    /** dragEdge 预判：1=触摸在起始把手上，2=终点把手，0=未碰到把手（待 touchSlop 后决定模式）。 */
    public int dragEdge;
    /**
     * Position at ACTION_DOWN, used for the slop and tap tests; lastX advances on every scroll
     * move so each scrollBy applies only the newest step.
     */
    public float downX;
    public float downY;
    public float lastX;
    /**
     * 把手拖动的偏移量 = touchX − handleRenderX。
     * 在 computeDragOffset 中按 dragEdge 对应的起始/终止把手位置计算。
     */
    public float dragOffset;
    /**
     * Obtained at ACTION_DOWN and recycled in reset(), so it is non-null only during a gesture.
     */
    public VelocityTracker velocityTracker;

    public final FrameTimelineEditorView timelineView;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;

    public StickerTrackTouchListener(FrameTimelineEditorView view) {
        timelineView = view;
        minFlingVelocity = ViewConfiguration.get(view.getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(view.getContext()).getScaledMaximumFlingVelocity();
        gestureMode = 0;
        dragEdge = 0;
    }

    /**
     * Returns to idle and releases the velocity tracker; called at the start of each press and
     * after up or cancel so nothing carries into the next gesture.
     */
    public void reset() {
        gestureMode = 0;
        dragEdge = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 将 dragOffset 设为 {@code touchX − handleRenderX}，使后续相对移动从按下点准确开始。
     * <ul>
     *   <li>edge=1（起始）→ handleRenderX = startMs 对应的像素位置</li>
     *   <li>其他（终止）→ handleRenderX = endMs 对应的像素位置</li>
     * </ul>
     */
    public void computeDragOffset(int edge, float x) {
        // An active index of -1 or one past the list end leaves the previous dragOffset untouched.
        int index = timelineView.activeStickerTrackIndex;
        if (index < 0 || index >= timelineView.stickerTracks.size()) return;
        StickerTrackRange range = timelineView.clampTrackToRange(timelineView.stickerTracks.get(timelineView.activeStickerTrackIndex));
        // Example: a press at x=205 on a start handle drawn at 200 gives 5, so a later touch at
        // 255 places the handle at 250 rather than snapping its edge to the finger.
        dragOffset = x
                - (edge == 1
                   ? timelineView.timeToPx(range.getStartMs())
                   : timelineView.timeToPx(range.getEndMs()));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
        // While the timeline view's touchSlopReached flag is set, this listener takes no part in
        // the gesture.
        if (timelineView.touchSlopReached) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                downX = lastX = event.getX();
                downY = event.getY();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                // 预判：按下位置在活动轨道把手命中区内 → dragEdge 非 0 → 拦截事件，
                // 让手势从第一下起就进入拖动模式。
                dragEdge = hitTestActiveHandle(rv, downX, downY);
                // A handle hit intercepts immediately and stops the parent from stealing the
                // stream, so every following move reaches onTouchEvent.
                if (dragEdge != 0) {
                    computeDragOffset(dragEdge, downX);
                    ViewParent parent = rv.getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) velocityTracker.addMovement(event);
                // dragEdge 非 0：起点在把手上，继续拦截事件
                // dragEdge == 0：未碰到把手，检测水平滑动以切换为滚帧列表
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (dragEdge != 0) {
                    return true;
                }
                // Horizontal must dominate. For example, with touchSlop 8, a move of (10, 4)
                // switches to scrolling, while (10, 12) stays with the list.
                if (Math.abs(dx) > timelineView.touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                    gestureMode = 3;
                    ViewParent parent = rv.getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                // Straight-line distance, so with touchSlop 8 a drift of (5, 6), about 7.8, still
                // counts as a tap.
                double ups = Math.hypot(event.getX() - downX, event.getY() - downY);
                // 点击（位移未超 touchSlop）→ 切换活动轨道
                if (ups <= timelineView.touchSlop) {
                    // The row under the original down point is used, not the release point.
                    View child = rv.findChildViewUnder(downX, downY);
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        if (position != RecyclerView.NO_POSITION) {
                            timelineView.setActiveStickerTrack(position);
                        }
                    }
                }
                reset();
                return false;

            case MotionEvent.ACTION_CANCEL:
                reset();
                return false;

            default:
                // Other actions, such as a second pointer, stay intercepted only while a gesture
                // is already running.
                return gestureMode != 0 || dragEdge != 0;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {
        // Every event, down included, is fed to the tracker before dispatch so the release
        // velocity covers the whole motion.
        if (timelineView.touchSlopReached) return;
        if (velocityTracker != null) velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dragEdge 预判命中时，水平位移超过 touchSlop 即切入拖动模式。
                if (dragEdge != 0) {
                    float touchDx = event.getX() - downX;
                    if (Math.abs(touchDx) > timelineView.touchSlop) {
                        gestureMode = dragEdge;
                        dragEdge = 0;
                        // The offset is measured again at the current x, so the handle does not
                        // jump by the slop distance travelled before the drag began.
                        computeDragOffset(gestureMode, event.getX());
                    }
                }
                if (gestureMode == 3) {
                    // 整体左右滑动 → 通过 frameRecyclerView 滚动帧列表
                    int delta = Math.round(-(event.getX() - lastX));
                    lastX = event.getX();
                    timelineView.frameRecyclerView.scrollBy(delta, 0);
                } else if (gestureMode == 1 || gestureMode == 2) {
                    // 拖动把手调整当前活动轨道的起始/终止点，并按帧时长取整。
                    float touchX = event.getX();
                    int index = timelineView.activeStickerTrackIndex;
                    if (index < 0 || index >= timelineView.stickerTracks.size()) break;
                    StickerTrack track = timelineView.stickerTracks.get(timelineView.activeStickerTrackIndex);
                    StickerTrackRange tr = timelineView.clampTrackToRange(track);
                    long rangeStart = Math.min(timelineView.rangeStartMs, timelineView.rangeEndMs);
                    long rangeEnd = Math.max(timelineView.rangeStartMs, timelineView.rangeEndMs);
                    // touchX - dragOffset is the handle's screen x. Adding the scroll offset and
                    // removing the center offset gives timeline pixels, scaled by ms per frame
                    // width. Example: 260px with frameDurationMs 100 and framePxForDuration 50
                    // gives 520 ms.
                    long rawTime = (long) ((touchX - dragOffset
                            + timelineView.selectionOverlayView.currentScrollOffsetPx()
                            - timelineView.centerOffsetPx)
                            * Math.max(1L, timelineView.frameDurationMs)
                            / Math.max(1, timelineView.framePxForDuration));
                    rawTime = Math.max(0L, rawTime);
                    // Rounds to the nearest frame boundary, with halves going up: 520 becomes
                    // (520+50)/100*100 = 500, and 550 becomes 600.
                    long snappedTime = ((rawTime + timelineView.frameDurationMs / 2) / timelineView.frameDurationMs) * timelineView.frameDurationMs;
                    boolean changed;
                    if (gestureMode == 1) {
                        // The start stays at or above rangeStart and at least one frame before the
                        // current end. For example, with rangeStart 0, end 1000 and frames of 100,
                        // a snapped 1200 becomes 900.
                        long start = Math.max(rangeStart, Math.min(snappedTime,
                                Math.max(rangeStart, tr.getEndMs() - timelineView.frameDurationMs)));
                        changed = start != track.getDesiredStartMs();
                        track.setDesiredStartMs(start);
                    } else {
                        // The end stays at most rangeEnd and at least one frame after the start.
                        // For example, with start 500 and a snapped 300, it becomes max(600, 300)
                        // = 600.
                        long end = Math.max(Math.min(rangeEnd, tr.getStartMs() + timelineView.frameDurationMs),
                                Math.min(snappedTime, rangeEnd));
                        changed = end != track.getDesiredEndMs();
                        track.setDesiredEndMs(end);
                    }
                    // Change events fire only when the stored value moves, so small moves inside
                    // one frame stay silent. The decorations are still redrawn on every move.
                    if (changed && timelineView.listener != null) {
                        timelineView.listener.onStickerTrackRangeChanged(timelineView.activeStickerTrackIndex,
                                track, track.getDesiredStartMs(), track.getDesiredEndMs());
                    }
                    // 刷新 decoration 绘制新的起点/终点位置
                    timelineView.stickerRecyclerView.invalidateItemDecorations();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 带速度的惯性滑动
                if (gestureMode == 3 && velocityTracker != null) {
                    // The velocity is in pixels per second, capped at the system maximum. Flings
                    // below the minimum are dropped, and the sign is flipped as in the scroll
                    // case.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vx = velocityTracker.getXVelocity();
                    if (Math.abs(vx) > minFlingVelocity) {
                        timelineView.frameRecyclerView.fling(Math.round(-vx), 0);
                    }
                } else if ((gestureMode == 1 || gestureMode == 2) && timelineView.listener != null
                        && timelineView.activeStickerTrackIndex >= 0
                        && timelineView.activeStickerTrackIndex < timelineView.stickerTracks.size()) {
                    // 把手松开 → 提交本次范围改变
                    StickerTrack track = timelineView.stickerTracks.get(timelineView.activeStickerTrackIndex);
                    // The commit reports the values last stored by the drag, once per handle
                    // gesture, on both up and cancel.
                    timelineView.listener.onStickerTrackRangeCommitted(timelineView.activeStickerTrackIndex,
                            track, track.getDesiredStartMs(), track.getDesiredEndMs());
                }
                // Undoes the disallow request made when the gesture was claimed.
                ViewParent parent = rv.getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                reset();
                break;
        }
    }

    /** 命中测试，返回命中的把手 ID：1=起始把手，2=终点把手，0=未命中。 */
    private int hitTestActiveHandle(RecyclerView stickerRecyclerView, float touchX, float touchY) {
        int index = timelineView.activeStickerTrackIndex;
        if (index == -1 || stickerRecyclerView.getLayoutManager() == null) {
            return 0;
        }
        View holder = stickerRecyclerView.getLayoutManager().findViewByPosition(timelineView.activeStickerTrackIndex);
        if (holder == null || timelineView.activeStickerTrackIndex >= timelineView.stickerTracks.size()) return 0;
        StickerTrack track = timelineView.stickerTracks.get(timelineView.activeStickerTrackIndex);
        // Handles are only hit inside the row's vertical content band, inset by trackContentPadVPx
        // at the top and bottom.
        float top = holder.getTop() + timelineView.trackContentPadVPx;
        float bot = holder.getBottom() - timelineView.trackContentPadVPx;
        if (touchY < top || touchY > bot) return 0;
        StickerTrackRange tr = timelineView.clampTrackToRange(track);
        float sx = timelineView.timeToPx(tr.getStartMs());
        float ex = timelineView.timeToPx(tr.getEndMs());
        // Each zone reaches outward past its edge by the handle width plus trackHandleHitOuterPx,
        // and inward by trackHandleHitInnerPx.
        boolean onStart = touchX >= sx - timelineView.trackHandleWidthPx - timelineView.trackHandleHitOuterPx
                && touchX <= sx + timelineView.trackHandleHitInnerPx;
        boolean onEnd = touchX >= ex - timelineView.trackHandleHitInnerPx
                && touchX <= ex + timelineView.trackHandleWidthPx + timelineView.trackHandleHitOuterPx;
        // On a short track the two zones can overlap, and the nearer edge wins. Example: with
        // sx=100, ex=110 and a touch at 106, the distances 6 and 4 select the end handle.
        if (onStart && onEnd) return Math.abs(touchX - sx) <= Math.abs(touchX - ex) ? 1 : 2;
        if (onStart) return 1;
        if (onEnd) return 2;
        return 0;
    }
}
