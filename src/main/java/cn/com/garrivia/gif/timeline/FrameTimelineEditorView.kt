/*
 * Builds a horizontal timeline editor from three stacked children: a frame-strip RecyclerView, a
 * selection overlay drawn over it, and a vertical sticker-track RecyclerView placed below.
 * setFrames stores the frames and the per-frame duration, refreshes cached pixel sizes and resizes
 * the children, then rebuilds the strip adapter once the view has a width. The overlay then
 * reports selection changes; these move any sticker-track endpoints that matched the old selection
 * and are forwarded to the Listener. Time and x positions convert through centerOffsetPx,
 * pixelsPerFrame and the overlay's scroll offset. Overscroll shifts all three children by one
 * shared translation that springs back to zero, and a center line is drawn on top of everything.
 */
package cn.com.garrivia.gif.timeline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.garrivia.R
import java.util.ArrayList
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads
import kotlin.math.ceil
import kotlin.math.min
import timeline.OverscrollEdgeEffectFactory
import timeline.StickerTrackDecoration

/**
 * 帧预览 + 时间选区裁剪的时间轴控件
 *
 * - 内部布局：
 *   1. 顶部 frameRecycler：预览帧条（带单帧宽度配置）
 *   2. 叠加 selectionOverlay：选区外围灰色遮罩 + 左右把手
 *   3. 底部 stickerTrackRecycler：贴图轨道
 */
class FrameTimelineEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host callbacks; every call is made on whatever thread drives this view's touch, scroll and
     * layout events, and the listener is nullable, so each call is skipped when none is set.
     */
    interface Listener {
        /**
         * Called after the stored selection has been updated and after sticker tracks that
         * followed the old endpoints have been moved.
         */
        fun onSelectionChanged(startMs: Long, endMs: Long, slices: List<TimelineSelectionOverlayView.FrameSlice>)
        fun onDraggingStateChanged(isDragging: Boolean)
        /**
         * frameIndex is clamped to 0..frames.size-1 (0 when there are no frames); isSpacer is true
         * when the child under the center line has adapter view type 0.
         */
        fun onCurrentFrameChanged(frameIndex: Int, isSpacer: Boolean)
    
        // 当前选中的贴图轨道改变
        fun onActiveStickerTrackChanged(activeIndex: Int, track: cn.com.garrivia.gif.timeline.StickerTrack?)
    
        /**
         * Called once per completed drag, with the holder's bound index as fromIndex, its final
         * adapter position as toIndex, and the adapter's current item list.
         */
        fun onStickerTracksReordered(fromIndex: Int, toIndex: Int, tracks: List<cn.com.garrivia.gif.timeline.StickerTrack>)

    // track 范围改变
    fun onStickerTrackRangeChanged(trackIndex: Int, track: cn.com.garrivia.gif.timeline.StickerTrack, startMs: Long, endMs: Long)

    // 范围提交（手势结束后），用于持久化
    fun onStickerTrackRangeCommitted(trackIndex: Int, track: cn.com.garrivia.gif.timeline.StickerTrack, startMs: Long, endMs: Long)
    }

    /**
     * Single host listener; setListener replaces it, and passing null silences all callbacks.
     */
    private var listener: Listener? = null

/**
 * Overlay chrome visibility captured just before a sticker track is activated, so that leaving
 * sticker mode without switching to frames can restore it.
 */
private var savedChromeVisible: Boolean = true

/** 为 false 时拦截全部触摸事件 */
private var userInteractionEnabled: Boolean = true

// 按下帧区域时的回调
private var touchDownCallback: Runnable? = null

/**
 * 对外：激活某条贴图轨道（由宿主显式触发）
 */
fun activateStickerTrackByHost(index: Int) {
    // Ignores indexes outside the adapter's item count and the index that is already active.
    selectStickerTrack(index)

    // 让选中项尽量可见
    try {
        // Any throwable from the scroll request is swallowed, so activation still takes effect
        // even if scrolling fails.
        val recycler = stickerTrackRecycler
        recycler.smoothScrollToPosition(index)
    } catch (_: Throwable) {
    }
}

/**
 * Only read in dispatchTouchEvent; child views keep their own enabled state.
 */
fun setUserInteractionEnabled(enabled: Boolean) {
    userInteractionEnabled = enabled
    // 不修改 View.setEnabled，避免影响子 View 的状态；只用于拦截输入事件
}

fun isUserInteractionEnabled(): Boolean = userInteractionEnabled

/**
 * Invoked on every ACTION_DOWN seen by the frame strip's item touch listener, before the gesture
 * detector sees the event.
 */
fun setOnUserTouchDownListener(cb: Runnable?) {
    touchDownCallback = cb
}

fun setListener(listener: Listener?) {
    this.listener = listener
}

/**
 * 宿主调用：
 * - 确保退出贴图态
 * - 恢复时间轴 chrome
 */
fun deactivateStickerEditingByHost(switchToFrames: Boolean = true) {
    // With an active track, clearActiveStickerTrack also reports index -1 to the listener; without
    // one, only the overlay chrome is reset.
    if (activeStickerTrackIndex != null) {
        clearActiveStickerTrack(switchToFrames = switchToFrames)
    } else {
        // 没有激活轨道也可能残留灰色遮罩状态
        selectionOverlay.setChromeVisible(if (switchToFrames) true else savedChromeVisible)
    }
}

// 顶部：帧列表
private val frameRecycler = RecyclerView(context).apply {
    // Generated ids keep the three programmatic children distinct from each other and from other
    // ids in the hierarchy.
    id = View.generateViewId()
    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    // No item animator, so adapter swaps in rebuildFrameStrip replace the strip without animated
    // transitions.
    itemAnimator = null
    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
        gravity = Gravity.CENTER_VERTICAL
    }
}

// 中间：遮罩 + 把手（覆盖帧 RecyclerView）
private val selectionOverlay = TimelineSelectionOverlayView(context).apply {
    id = View.generateViewId()
    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
        gravity = Gravity.CENTER_VERTICAL
    }
}
/**
 * Last start and end reported by the overlay; they serve as the old endpoints when the next
 * selection change is matched against sticker tracks.
 */
private var selectionStartMs: Long = 0L
private var selectionEndMs: Long = 0L

// —— 贴图轨道（独立 Recycler）
private var stickerTracks = ArrayList<StickerTrack>() // 实体列表
private var activeStickerTrackIndex: Int? = null // 当前选中的贴图轨道索引

// —— 统一从 R.dimen 读取尺寸
private data class ItemStyle(
    val frameSizePx: Int,
    val labelHeightPx: Int,
    val itemMarginPx: Int,
    val stickerTrackTopMarginPx: Int,
    val stickerRowHeightPx: Int,
    val handleTouchWidthPx: Int,
    val stickerCornerRadiusPx: Float,
    val frameCornerRadiusPx: Float,
    val edgeHandleCornerRadiusPx: Float,
    val edgeHandleTouchWidthPx: Float,
    val edgeHandleVisibleWidthPx: Float,
    val centerLineWidthPx: Float,
    val playheadMarginTopPx: Float,
    val playheadMarginBottomPx: Float
)

/**
 * Integer fields use getDimensionPixelSize, which rounds to whole pixels; radius and width fields
 * use getDimension and keep fractional pixels.
 */
private fun readItemStyle(): ItemStyle {
    val res = resources
    return ItemStyle(
        frameSizePx = res.getDimensionPixelSize(R.dimen.tl_item_frame_size),
        labelHeightPx = res.getDimensionPixelSize(R.dimen.tl_item_label_height),
        itemMarginPx = res.getDimensionPixelSize(R.dimen.tl_item_margin),
        stickerTrackTopMarginPx = res.getDimensionPixelSize(R.dimen.tl_sticker_track_top_margin),
        stickerRowHeightPx = res.getDimensionPixelSize(R.dimen.tl_item_sticker_row_height),
        handleTouchWidthPx = res.getDimensionPixelSize(R.dimen.tl_handle_touch_width),
        stickerCornerRadiusPx = res.getDimension(R.dimen.tl_sticker_corner_radius),
        frameCornerRadiusPx = res.getDimension(R.dimen.tl_frame_corner_radius),
        edgeHandleCornerRadiusPx = res.getDimension(R.dimen.tl_edge_handle_corner_radius),
        edgeHandleTouchWidthPx = res.getDimension(R.dimen.tl_handle_touch_width_sp),
        edgeHandleVisibleWidthPx = res.getDimension(R.dimen.tl_handle_visible_width_sp),
        centerLineWidthPx = res.getDimension(R.dimen.tl_center_line_width),
        playheadMarginTopPx = res.getDimension(R.dimen.tl_playhead_margin_top),
        playheadMarginBottomPx = res.getDimension(R.dimen.tl_playhead_margin_bottom),
    )
}

// 中线
private val centerLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    color = Color.parseColor("#FFDF00")
    // dpToPx rounds up, so at density 2.75 the 2dp line is ceil(5.5) = 6px wide.
    strokeWidth = dpToPx(2f).toFloat()
}

/**
 * Read at construction; it must stay declared before stickerTrackAdapter and the frame size
 * fields, because Kotlin runs property initializers in source order and those initializers read
 * it.
 */
private var itemStyle: ItemStyle = readItemStyle()
private val stickerTrackAdapter = StickerTrackAdapter(stickerTracks, itemStyle.stickerRowHeightPx)
private val stickerTrackRecycler = RecyclerView(context).apply {
    id = View.generateViewId()
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    itemAnimator = DefaultItemAnimator().apply {
    // 禁用 change 动画（避免闪烁）
    supportsChangeAnimations = false
    moveDuration = 180
}
    // The sticker track never shows its own overscroll glow; its bounce comes from the shared
    // overscrollOffset translation instead.
    overScrollMode = View.OVER_SCROLL_NEVER
    // 帧条右移时也需要同步平移贴图轨道；与帧使用同一 translationX
    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
        gravity = Gravity.TOP
    }
}

// 上次上报帧索引
private var lastReportedFrameIndex: Int? = null
/**
 * Paired with lastReportedFrameIndex; a change in either one triggers the CURRENT log line.
 */
private var lastReportedIsSpacer: Boolean? = null
// 上次上报选区（用于避免重复打印）
private var lastSelectionStartMs: Long? = null
/**
 * Only used to suppress repeated SELECTION log lines; the listener is still called on every
 * overlay report.
 */
private var lastSelectionEndMs: Long? = null

// ===== 贴图轨道：拖动排序（ItemTouchHelper） =====
private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    0
) {
    // ItemTouchHelper calls this for every position swap during a drag; returning true accepts the
    // swap so the dragged row keeps moving.
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // 拖动时只更新 UI（位置），真正提交在 clearView 做
        stickerTrackAdapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 禁止左右滑动
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipe = 0
        return makeMovementFlags(drag, swipe)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 不支持 swipe
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // from is the index the holder was bound with, while to is where it ended up; NO_POSITION
        // on either side, or no net move, skips the reorder callback.
        val from = (viewHolder as? StickerTrackAdapter.VH)?.boundIndex ?: RecyclerView.NO_POSITION
        val to = viewHolder.adapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || from == to) {
            // 变化已结束：允许滚动（进入激活态则禁止）
            stickerTrackRecycler.isNestedScrollingEnabled = (activeStickerTrackIndex == null)
            return
        }
        // 用 adapter 当前内容作为最终结果提交
        val list = stickerTrackAdapter.getItems()
        // The list passed out comes from the adapter, which already reflects every onMove swap
        // made during the drag.
        listener?.onStickerTracksReordered(from, to, list)

        // 变化已结束：允许滚动（进入激活态则禁止）
        stickerTrackRecycler.isNestedScrollingEnabled = (activeStickerTrackIndex == null)
    }

    // Drags are never started by long press here; the adapter's long-click listener selects a
    // track instead.
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false
})

// 回弹动画（带 overshoot）
private var overscrollAnimator: ValueAnimator? = null

// 当前帧条整体水平位移（px）
private var overscrollOffset: Float = 0f

// ============== 松手回弹参数 ==============
private val overscrollReturnDurationMs: Long = 560L
/**
 * Tension 0.55 makes the rebound pass slightly beyond zero before settling on it.
 */
private val overshootInterpolator = OvershootInterpolator(0.55f)

// ============== 边界阻尼 ==============
// 是否启用“边界阻尼”效果
private var overscrollDampingEnabled: Boolean = true

// 保存系统默认的 EdgeEffect 工厂，关闭阻尼时用于还原
private var defaultEdgeEffectFactory: RecyclerView.EdgeEffectFactory? = null

/**
 * Null until rebuildFrameStrip first runs; setItemStyle only swaps adapters once this is non-null.
 */
private var frameAdapter: GifTimelineAdapter? = null

// 空间/时间换算
private var frameWidthPx: Int = itemStyle.frameSizePx
/**
 * Always kept equal to frameWidthPx by refreshItemStyle, so frame cells are square.
 */
private var frameHeightPx: Int = itemStyle.frameSizePx
// Label Height (for vertical layout inset)
private var labelHeightPx: Int = itemStyle.labelHeightPx
// Item Margin (for bottom spacing)
private var itemMarginPx: Int = itemStyle.itemMarginPx

/**
 * Stored so that every rebuildFrameStrip applies it to the overlay again.
 */
private var shadeColor: Int = Color.parseColor("#EDEDED")

// 数据
private var frames: List<Bitmap> = emptyList()
/**
 * Stays 1000 until setFrames runs; every conversion clamps it to at least 1 before dividing.
 */
private var frameDurationMs: Long = 1000L

private var centerOffsetPx: Int = 0 // 时间轴左边距（= 中心位置，屏幕中轴的绝对坐标）
/**
 * Set to the frame width by refreshItemStyle, so one frame's width in pixels spans exactly
 * frameDurationMs of time.
 */
private var pixelsPerFrame: Int = 1  // 每帧占多少像素

/**
 * Children are added in draw order: the overlay is drawn over the frame strip, and the sticker
 * track last. The first installOverscrollEdgeEffect call records the RecyclerView's default
 * factory.
 */
init {
    addView(frameRecycler)
    addView(selectionOverlay)
    addView(stickerTrackRecycler)
    installOverscrollEdgeEffect()

    // A single tap exits sticker mode when a track is active; otherwise it toggles the overlay's
    // shade and handles.
    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (activeStickerTrackIndex != null) {
                clearActiveStickerTrack(switchToFrames = true)
            } else {
                selectionOverlay.toggleChromeVisible()
            }
            return true
        }
    })
    frameRecycler.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                touchDownCallback?.run()
            }
            gestureDetector.onTouchEvent(e)
            // Returning false means the listener only observes events, so the strip still scrolls
            // normally while taps are detected.
            return false
        }
    })

    stickerTrackRecycler.adapter = stickerTrackAdapter
    stickerTrackRecycler.addItemDecoration(StickerTrackDecoration(this))
    stickerTrackRecycler.addOnItemTouchListener(StickerTrackTouchListener(this))
    // Returning false leaves sticker touches to the RecyclerView and its item touch listener; only
    // the release or cancel of a touch starts the rebound.
    stickerTrackRecycler.setOnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            animateOverscrollBackToZero("stickerTouchUp")
        }
        false
    }
    itemTouchHelper.attachToRecyclerView(stickerTrackRecycler)
    // A long press on a row is how a sticker track becomes active.
    stickerTrackAdapter.setOnItemLongClickListener { index ->
        selectStickerTrack(index)
    }

    selectionOverlay.setListener(object : TimelineSelectionOverlayView.Listener {
        override fun onDraggingStateChanged(isDragging: Boolean) {
            Log.d("TimelineEditor", "DRAGGING isDragging=$isDragging")
            listener?.onDraggingStateChanged(isDragging)
        }

        override fun onSelectionChanged(
            startMs: Long,
            endMs: Long,
            slices: List<TimelineSelectionOverlayView.FrameSlice>
        ) {
            // The previous endpoints are captured before being overwritten because the
            // sticker-follow step below needs both the old and the new values.
            val prevStart = selectionStartMs
            val prevEnd = selectionEndMs
            selectionStartMs = startMs
            selectionEndMs = endMs
            // 选区端点位置发生变化时，联动贴图轨道
            if (prevStart != startMs || prevEnd != endMs) {
                updateStickerTracksForFrameSelectionChange(prevStart, prevEnd, startMs, endMs)
                // 强制刷新贴图轨道 Recycler
                stickerTrackRecycler.invalidate()
            }
            // 仅在选中范围发生变化时打印
            if (lastSelectionStartMs != startMs || lastSelectionEndMs != endMs) {
                // Example with df=100, start 250 and end 400: head frame 2, tail frame 399/100 =
                // 3, logged as 3f..4f, head offset 50, head use 100 (more than one frame), tail
                // 0..100ms.
                val df = frameDurationMs.coerceAtLeast(1L)
                // 根据时间折算头尾帧索引
                val headFrame = (startMs / df).toInt().coerceAtLeast(0)
                // 尾帧：使用 (end-1ms) 兜底，避免整帧时长落在下一帧边界
                val tailFrame = (((endMs - 1L).coerceAtLeast(0L)) / df).toInt().coerceAtLeast(0)

                // 将“逻辑帧编号”转换为“适配器 position”（前面插入了1个占位，因此+1）
                val headPos = headFrame + 1
                // Adapter positions are one higher than frame numbers because the adapter's
                // position 0 is the left spacer.
                val tailPos = tailFrame + 1

                val headDisplay = headPos
                val tailDisplay = tailPos

                // 帧内偏移
                val headFrameStart = headFrame * df
                val headOffsetMs = (startMs - headFrameStart).coerceAtLeast(0L)

                val tailFrameStart = tailFrame * df

                //   单帧：head 用 (end - headFrameStart)；多帧：head 用满整帧
                //   tail 用 end - tailFrameStart
                val headUseMs = if (headFrame == tailFrame) (endMs - headFrameStart).coerceIn(0L, df) else df
                // When start and end fall in the same frame, the tail rendering begins at the
                // head's offset rather than at the frame start.
                val tailRenderStartMs = if (headFrame == tailFrame) headOffsetMs else 0L

                val tailUseMs = (endMs - tailFrameStart).coerceIn(0L, df)

                Log.d(
                    "TimelineEditor",
                    "SELECTION frames=${headDisplay}f..${tailDisplay}f startMs=$startMs endMs=$endMs " +
                            "head=${headDisplay}f[${headOffsetMs}..${headUseMs}ms] " +
                            "tail=${tailDisplay}f[${tailRenderStartMs}..${tailUseMs}ms] " +
                            "slices=${slices.size}"
                )
                lastSelectionStartMs = startMs
                lastSelectionEndMs = endMs
            }
            listener?.onSelectionChanged(startMs, endMs, slices)
        }
    })

    frameRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Every scroll step re-checks the centered frame and redraws the sticker track, which
            // is positioned from timeToX and the scroll offset.
            reportCurrentFrame()
            stickerTrackRecycler.invalidate()
            if (isDebuggable()) {
                Log.d(
                    "TrackGesture",
                    "RV_SCROLLED dx=$dx scrollOffset=${selectionOverlay.currentScrollOffsetPx()} " +
                            "originX=${"%.2f".format(timeToX(0L))}"
                )
            }
        }
    })
}

/**
 * 设置帧列表与单帧时长，并重建帧条
 */
fun setFrames(frames: List<Bitmap>, frameDurMs: Long = 1000L) {
    // 先更新数据，再根据最新尺寸和参数重建帧条
    this.frames = frames
    // The frames and duration must be stored before the rebuild, which reads both to size the
    // adapter and the overlay.
    frameDurationMs = frameDurMs
    // Update cached style values
    refreshItemStyle()

    // Layout heights update
    updateLayoutHeights()

    // 拿到宽度后再应用到 overlay & recycler
    if (width > 0) {
        // The center offset is width/2, so with no width yet the rebuild is posted to run after
        // the next layout pass.
        rebuildFrameStrip()
    } else {
        post {
            rebuildFrameStrip()
        }
    }
}

/**
 * 动态调整每一帧像素尺寸与间距
 */
fun setItemStyle(
    frameWidthDp: Float = 80f,
    frameHeightDp: Float = 80f,
    labelHeightDp: Float = 24f,
    itemMarginDp: Float = 4f
) {
    // 参数保持 dp 入参，内部换算；帧宽高取较小值（视觉正方形）
    val frameSizePx = dpToPx(min(frameWidthDp, frameHeightDp))
    // Sizes are rounded up to whole pixels by dpToPx; the frame size is the smaller of width and
    // height, so 80x60dp gives a square 60dp frame.
    val newLabelHeightPx = dpToPx(labelHeightDp)
    val newItemMarginPx = dpToPx(itemMarginDp)
    itemStyle = itemStyle.copy(
        frameSizePx = frameSizePx,
        labelHeightPx = newLabelHeightPx,
        itemMarginPx = newItemMarginPx
    )
    refreshItemStyle()
    // Update heights
    updateLayoutHeights()
    // Without an existing adapter the new sizes only take effect at the next rebuildFrameStrip
    // from setFrames.
    if (frameAdapter != null) {
        // The new adapter uses the current centerOffsetPx, which onSizeChanged and
        // rebuildFrameStrip keep at half the view width.
        val newAdapter = GifTimelineAdapter(frames, centerOffsetPx, frameWidthPx, frameHeightPx, labelHeightPx, itemMarginPx)
        frameAdapter = newAdapter
        frameRecycler.adapter = newAdapter
    }
}

/**
 * 核心：用 RecyclerView 渲染帧条，与 Overlay 对齐
 */
private fun rebuildFrameStrip() {
    // 左右占位为半屏宽，确保首/尾帧可以到中线
    centerOffsetPx = width / 2
    // The adapter and the overlay both receive this same list, so the frame count they use
    // matches.
    val charts = frames
    val adapter = GifTimelineAdapter(
        frames = charts,
        centerOffsetPx = centerOffsetPx,
        frameWidthPx = frameWidthPx,
        frameHeightPx = frameHeightPx,
        labelHeightPx = labelHeightPx,
        itemMarginPx = itemMarginPx
    )
    this.frameAdapter = adapter
    frameRecycler.adapter = adapter
    // The overlay's shade and content area are set before attach, so its first drawing already
    // uses the current values.
    selectionOverlay.setShadeColor(shadeColor)
    // Content area for bitmap: labelHeight + margin
    selectionOverlay.setContentArea(labelHeightPx + itemMarginPx, frameHeightPx)
    // The trailing lambda redraws the sticker track whenever the overlay invokes it, keeping the
    // sticker rows aligned with the overlay's state.
    selectionOverlay.attach(
        recycler = frameRecycler,
        centerOffsetPx = centerOffsetPx,
        pixelsPerFrame = pixelsPerFrame,
        frameCount = charts.size,
        frameDurationMs = frameDurationMs
    ) {
        // Ends with reportCurrentFrame; if the strip has no laid-out children yet, the loop there
        // finds nothing and no frame is reported.
        stickerTrackRecycler.invalidate()
    }
    // 重建后上报“居中帧”
    reportCurrentFrame()
}

/**
 * 从资源重新读取尺寸并刷新缓存值
 */
fun refreshItemStyle() {
    // The style is re-read from resources, but the frame, label and margin sizes are kept, so
    // values passed to setItemStyle survive this and every later setFrames.
    itemStyle = readItemStyle().copy(
        frameSizePx = itemStyle.frameSizePx,
        labelHeightPx = itemStyle.labelHeightPx,
        itemMarginPx = itemStyle.itemMarginPx
    )
    // Sizes are clamped so later divisions never see zero: at least 1px for frames, and no
    // negative label height or margin.
    frameWidthPx = itemStyle.frameSizePx.coerceAtLeast(1)
    frameHeightPx = frameWidthPx
    labelHeightPx = itemStyle.labelHeightPx.coerceAtLeast(0)
    itemMarginPx = itemStyle.itemMarginPx.coerceAtLeast(0)
    // With an 80px frame and df=1000, one pixel equals 12.5ms in xToTime and timeToX.
    pixelsPerFrame = frameWidthPx.coerceAtLeast(1) // 时间轴 px/frame，跟随单帧宽度
    stickerTrackAdapter.setRowHeightPx(itemStyle.stickerRowHeightPx.coerceAtLeast(1))
}

/**
 * Example: label 24, frame 80 and margin 4 give a strip and overlay height of 24 + 80 + 4*2 =
 * 112px, and the sticker track starts at 112 plus its top margin.
 */
private fun updateLayoutHeights() {
    val bitmapHeight = labelHeightPx + frameHeightPx

    // Height = Content + Margin*2 (Symmetric)
    val recyclerHeight = bitmapHeight + itemMarginPx * 2

    // The casts hold because all three children were created with FrameLayout.LayoutParams.
    val recyclerLp = frameRecycler.layoutParams as FrameLayout.LayoutParams
    recyclerLp.height = recyclerHeight
    recyclerLp.gravity = Gravity.TOP // Align top

    val overlayLp = selectionOverlay.layoutParams as FrameLayout.LayoutParams
    overlayLp.height = recyclerHeight
    overlayLp.gravity = Gravity.TOP

    // Sticker Track Position: Margin = frame area height + sticker track top margin
    val stickerLp = stickerTrackRecycler.layoutParams as FrameLayout.LayoutParams
    stickerLp.topMargin = recyclerHeight + itemStyle.stickerTrackTopMarginPx
    stickerLp.gravity = Gravity.TOP

    // Update overlay content area
    selectionOverlay.setContentArea(labelHeightPx + itemMarginPx, frameHeightPx)

    // Changing a layoutParams field in place does not trigger layout by itself, so the new heights
    // and margins are applied here.
    requestLayout()
}

override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // A zero width is ignored so the spacer never collapses to nothing during an intermediate
    // layout.
    if (w <= 0) return
    val newCenter = w / 2
    // Only the spacer width is updated in place, which keeps the current scroll position instead
    // of rebuilding the strip.
    if (newCenter != centerOffsetPx) {
        centerOffsetPx = newCenter
        // 直接热更新：保持当前滚动位置，只更新 spacer（避免横向跳动）
        frameAdapter?.updateSpacerWidth(newCenter)
        selectionOverlay.updateLeftSpacerPx(newCenter)
    }
}

/**
 * Drawn after the children so the line lies over them; it moves with overscrollOffset, just as the
 * translated children do.
 */
override fun dispatchDraw(canvas: Canvas) {
    super.dispatchDraw(canvas)
    // 中线跟随整体平移
    val x = width / 2f + overscrollOffset
    canvas.drawLine(x, 0f, x, height.toFloat(), centerLinePaint)
}

override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // Returning true consumes every event, so no child receives any touch while interaction is
    // disabled.
    if (!userInteractionEnabled) return true
    return super.dispatchTouchEvent(ev)
}

/**
 * 上报中线下的当前帧
 */
private fun reportCurrentFrame() {
    // 找到中线下的 item position（需要扣掉占位的1个）
    val recycler = frameRecycler
    // Uses the strip's own width; the strip fills this view's width, so this matches the line
    // drawn in dispatchDraw.
    val centerX = recycler.width / 2f
    val childCount = recycler.childCount
    for (i in 0 until childCount) {
        val child = recycler.getChildAt(i)
        val left = child.left
        val right = child.right
        // If no child covers the center, for example in a gap left by item margins, nothing is
        // reported for this pass.
        if (centerX in left.toFloat()..right.toFloat()) {
            // 移除占位index后，实际帧 index = pos - 1
            val pos = recycler.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION) return
            // View type 0 is what counts as a spacer here; the index below is derived from the
            // position regardless of type.
            val isSpacerCenter = recycler.adapter?.getItemViewType(pos) == 0
            val totalFrames = frames.size
            // With five frames, position 0 maps to 0, position 6 maps to 4, and position 3 maps to
            // 2.
            val foundReal = when {
                totalFrames <= 0 -> 0
                pos <= 0 -> 0                           // 左占位
                pos >= totalFrames + 1 -> totalFrames - 1  // 右占位
                else -> pos - 1                          // 内容帧：去掉 1 个左占位
            }
            if (lastReportedFrameIndex != foundReal || lastReportedIsSpacer != isSpacerCenter) {

                Log.d(
                    "TimelineEditor",
                    "CURRENT changed frameIndex=$foundReal isSpacer=$isSpacerCenter pos=$pos " +
                            "centerX=$centerX childLeft=$left childRight=$right"
                )

                lastReportedFrameIndex = foundReal
                lastReportedIsSpacer = isSpacerCenter
            }
            // Unlike the log line above, the listener is called on every match, even when the
            // frame is unchanged.
            listener?.onCurrentFrameChanged(foundReal, isSpacerCenter)
            return
        }
    }
}

private fun clearActiveStickerTrack(switchToFrames: Boolean) {
    // Index -1 with a null track is how the listener is told that no sticker track is active.
    activeStickerTrackIndex = null
    stickerTrackRecycler.invalidate()
    listener?.onActiveStickerTrackChanged(-1, null)

    // 退出贴图态：恢复灰色遮罩/handle
    if (switchToFrames) {
        selectionOverlay.setChromeVisible(true)
    } else {
        // 恢复进入贴图态前的 chrome 状态
        selectionOverlay.setChromeVisible(savedChromeVisible)
    }
    if (isDebuggable()) android.util.Log.d("TrackGesture", "STICKER_DEACTIVATE switchToFrames=$switchToFrames")
}

private fun selectStickerTrack(index: Int) {
    if (index < 0 || index >= stickerTrackAdapter.itemCount) return
    // Re-selecting the active track returns here, so savedChromeVisible is not overwritten while
    // the chrome is already hidden.
    if (activeStickerTrackIndex == index) return
    // 进入贴图态：隐藏灰色遮罩与两侧 handle
    savedChromeVisible = selectionOverlay.isChromeVisible()
    selectionOverlay.setChromeVisible(false)
    activeStickerTrackIndex = index
    stickerTrackRecycler.invalidate()
    listener?.onActiveStickerTrackChanged(index, stickerTracks.getOrNull(index))
    if (isDebuggable()) android.util.Log.d("TrackGesture", "STICKER_ACTIVATE index=$index type=${stickerTracks.getOrNull(index)?.type} desired=[${stickerTracks.getOrNull(index)?.desiredStartMs},${stickerTracks.getOrNull(index)?.desiredEndMs}]")
}

/**
 * -1 means no track is active, matching the index sent through onActiveStickerTrackChanged.
 */
fun getActiveStickerTrackIndex(): Int = activeStickerTrackIndex ?: -1

/**
 * Returns a new list, but its StickerTrack objects are the same instances the timeline mutates.
 */
fun getStickerTracks(): List<StickerTrack> = stickerTracks.toList()

fun setStickerTracks(tracks: List<StickerTrack>) {
    // Uses the current frames, so with 10 frames at 100ms a track with both ends at 0 becomes
    // 0..1000; before setFrames runs, totalMs is 0 and such a track stays 0..0.
    val totalMs = frames.size * frameDurationMs
    for (track in tracks) {
        // 未设置范围的轨道默认覆盖全部帧
        if (track.desiredStartMs == 0L && track.desiredEndMs == 0L) {
            track.desiredStartMs = 0L
            track.desiredEndMs = totalMs
        }
    }
    stickerTrackAdapter.setTracks(tracks)
    stickerTrackRecycler.invalidate()
}

@JvmName("setStickerTracksFromStrings")
fun setStickerTracksFromStrings(types: List<String>) {
    val totalMs = frames.size * frameDurationMs
    // Every string becomes a TEXT track that spans the whole timeline, 0 to frames.size *
    // frameDurationMs.
    val list = types.map { StickerTrack(StickerTrackType.TEXT, it, null, 0L, totalMs) }
    stickerTrackAdapter.setTracks(list)
    stickerTrackRecycler.invalidate()
}

fun setSelection(startMs: Long, endMs: Long) {
    // The stored selection fields only change when the overlay reports back through
    // onSelectionChanged.
    selectionOverlay.setSelection(startMs, endMs)
}

fun setShadeColor(color: Int) {
    shadeColor = color
    selectionOverlay.setShadeColor(color)
}

fun scrollToFrameCentered(frameIndex: Int, smooth: Boolean = true) {
    val count = frames.size
    if (count <= 0) return
    // Out-of-range indexes are clamped, so -3 centers frame 0 and a very large index centers the
    // last frame.
    val target = frameIndex.coerceIn(0, count - 1)
    // 前面有 1 个左占位
    val pos = target + 1
    val recycler = frameRecycler
    if (recycler.width <= 0) {
        // Before layout the recycler has no width, so the call retries after the next layout with
        // the already clamped index.
        post { scrollToFrameCentered(target, smooth) }
        return
    }
    val lm = recycler.layoutManager as? LinearLayoutManager ?: return
    val centerX = recycler.width / 2f
    val view = lm.findViewByPosition(pos)
    if (view != null) {
        // dx is the distance from the child's midpoint to the strip center; a positive dx scrolls
        // content left.
        val dx = ((view.left + view.right) / 2f - centerX).toInt()
        if (dx != 0) {
            if (smooth) recycler.smoothScrollBy(dx, 0) else recycler.scrollBy(dx, 0)
        }
        return
    }
    // When the target is not laid out, it is jumped to with its left edge at center minus half a
    // frame width, which centers it when the cell is frameWidthPx wide.
    lm.scrollToPositionWithOffset(pos, (centerX - frameWidthPx / 2f).toInt())
    if (smooth) {
        // The smooth path then measures the laid-out child after layout and corrects any remaining
        // distance; the non-smooth path does no correction.
        post {
            val laidOut = lm.findViewByPosition(pos) ?: return@post
            val dx = ((laidOut.left + laidOut.right) / 2f - centerX).toInt()
            if (dx != 0) frameRecycler.smoothScrollBy(dx, 0)
        }
    }
}

fun scrollToFrameLeftAligned(frameIndex: Int, smooth: Boolean = true) {
    val count = frames.size
    if (count <= 0) return
    val target = frameIndex.coerceIn(0, count - 1)
    val pos = target + 1
    val recycler = frameRecycler
    if (recycler.width <= 0) {
        post { scrollToFrameLeftAligned(target, smooth) }
        return
    }
    val lm = recycler.layoutManager as? LinearLayoutManager ?: return
    val view = lm.findViewByPosition(pos)
    if (view != null) {
        // Scrolling by the child's left edge brings that edge to the strip's left side.
        val dx = view.left
        if (dx != 0) {
            if (smooth) recycler.smoothScrollBy(dx, 0) else recycler.scrollBy(dx, 0)
        }
        return
    }
    lm.scrollToPositionWithOffset(pos, 0)
}

fun scrollToTimeCentered(timeMs: Long, smooth: Boolean = true) {
    val recycler = frameRecycler
    if (recycler.width <= 0) {
        post { scrollToTimeCentered(timeMs, smooth) }
        return
    }
    val centerX = recycler.width / 2f
    val x = timeToX(timeMs)
    // Example: df=100, 80px frames, centerOffset 540 and scroll 160 put 300ms at x=620, so with
    // centerX 540 the strip scrolls 80px.
    val dx = (x - centerX).toInt()
    if (isDebuggable()) {
        Log.d(
            "TLDBG",
            "scrollToTimeCentered timeMs=$timeMs x=${"%.1f".format(x)} centerX=${"%.1f".format(centerX)} " +
                    "dx=$dx smooth=$smooth"
        )
    }
    if (dx == 0) return
    if (smooth) recycler.smoothScrollBy(dx, 0) else recycler.scrollBy(dx, 0)
}

fun setOverscrollDampingEnabled(enabled: Boolean) {
    // Repeated calls with the same value return early and change nothing.
    if (overscrollDampingEnabled == enabled) return
    overscrollDampingEnabled = enabled
    if (enabled) {
        installOverscrollEdgeEffect()
    } else {
        // Disabling stops any rebound, snaps all three children back to zero translation, and
        // restores the factory saved on first install.
        overscrollAnimator?.cancel()
        overscrollAnimator = null
        overscrollOffset = 0f
        applyOverscrollTranslation()
        defaultEdgeEffectFactory?.let { frameRecycler.edgeEffectFactory = it }
    }
}

private fun installOverscrollEdgeEffect() {
    // Only the first factory seen is saved, so re-enabling later never records a custom factory as
    // the default.
    if (defaultEdgeEffectFactory == null) {
        defaultEdgeEffectFactory = frameRecycler.edgeEffectFactory
    }
    frameRecycler.edgeEffectFactory = OverscrollEdgeEffectFactory(this)
    if (isDebuggable()) {
        Log.d("OverscrollLink", "install edgeEffectFactory (enabled=$overscrollDampingEnabled)")
    }
}

// 帧条、遮罩、贴图轨道整体施加同一水平位移
private fun applyOverscrollTranslation() {
    frameRecycler.translationX = overscrollOffset
    selectionOverlay.translationX = overscrollOffset
    stickerTrackRecycler.translationX = overscrollOffset
    // Invalidating this view redraws the center line in dispatchDraw at the new offset.
    invalidate()
}

/**
 * 松手后用 overshootInterpolator 回弹到 0
 */
internal fun animateOverscrollBackToZero(reason: String) {
    // Skips when damping is off or when there is nothing to return from.
    if (!overscrollDampingEnabled || overscrollOffset == 0f) return
    val wasRunning = overscrollAnimator?.isRunning == true
    if (wasRunning) {
        // Any running rebound is cancelled first, so only one animator ever writes
        // overscrollOffset.
        overscrollAnimator?.cancel()
    }
    val from = overscrollOffset
    if (isDebuggable()) {
        Log.d(
            "OverscrollLink",
            "ANIM_START reason=$reason start=${"%.2f".format(from)} duration=$overscrollReturnDurationMs " +
                    "interp=${overshootInterpolator.javaClass.simpleName} wasRunning=$wasRunning"
        )
    }
    val animator = ValueAnimator.ofFloat(from, 0f)
    animator.duration = overscrollReturnDurationMs
    animator.interpolator = overshootInterpolator
    animator.addUpdateListener { anim ->
        overscrollOffset = anim.animatedValue as Float
        applyOverscrollTranslation()
    }
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            if (isDebuggable()) {
                Log.d("OverscrollLink", "ANIM_CANCEL reason=$reason at=${"%.2f".format(overscrollOffset)}")
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (isDebuggable()) {
                Log.d("OverscrollLink", "ANIM_END reason=$reason end=${"%.2f".format(overscrollOffset)}")
            }
        }
    })
    animator.start()
    // Stored so a later rebound or setOverscrollDampingEnabled(false) can cancel it.
    overscrollAnimator = animator
}

/**
 * 12% of the strip width, for example 120px on a 1000px strip.
 */
internal fun maxOverscrollTranslationPx(): Float = frameRecycler.width * 0.12f

// 四舍五入到最近的帧边界
internal fun snapTimeToFrameBoundary(ms: Long): Long {
    val df = frameDurationMs.coerceAtLeast(1L)
    val t = ms.coerceAtLeast(0L)
    // Adding half a frame before integer division rounds to the nearest boundary: with df=100, 149
    // becomes 100 and 150 becomes 200; negative times clamp to 0.
    return (df / 2L + t) / df * df
}

internal fun xToTime(x: Float): Long {
    val df = frameDurationMs.coerceAtLeast(1L)
    // pos is the distance in pixels from the timeline origin, after adding the scroll and removing
    // the left spacer.
    val pos = x + selectionOverlay.currentScrollOffsetPx() - centerOffsetPx
    // Inverse of timeToX: with df=100, 80px frames, scroll 160 and centerOffset 540, x=620 gives
    // pos 240 and 300ms. Results are truncated toward zero.
    return (df.toFloat() / pixelsPerFrame * pos).toLong()
}

private fun timeToX(ms: Long): Float {
    val df = frameDurationMs.coerceAtLeast(1L)
    val pxPerMs = pixelsPerFrame / df.toFloat()
    val scroll = selectionOverlay.currentScrollOffsetPx()
    // The origin sits at centerOffsetPx minus the scroll, so time 0 lies under the center line
    // when the scroll is 0.
    return (centerOffsetPx - scroll) + ms * pxPerMs
}

private fun dpToPx(dp: Float): Int =
    ceil((dp * resources.displayMetrics.density)).toInt()

private fun updateStickerTracksForFrameSelectionChange(
    oldStart: Long,
    oldEnd: Long,
    newStart: Long,
    newEnd: Long
) {
    // Only tracks in the stickerTracks list are examined; an empty list ends the step without
    // logging.
    if (stickerTracks.isEmpty()) return

    var changed = 0
    stickerTracks.forEachIndexed { idx, track ->
    val oldDesiredStart = track.desiredStartMs
    val oldDesiredEnd = track.desiredEndMs

    // 贴图端点与旧帧选区端点重合时，跟随到新帧选区端点
    if (track.desiredStartMs == oldStart) {
        track.desiredStartMs = newStart
    }
    if (track.desiredEndMs == oldEnd) {
        track.desiredEndMs = newEnd
    }

    val moved = (oldDesiredStart != track.desiredStartMs || oldDesiredEnd != track.desiredEndMs)
    // onStickerTrackRangeChanged fires only for tracks with at least one moved endpoint; unmoved
    // tracks report nothing.
    if (moved) {
        changed++
        listener?.onStickerTrackRangeChanged(

        idx, track, track.desiredStartMs, track.desiredEndMs
        )
    }
}
// 选区变化后，贴图轨也要立刻重绘
stickerTrackRecycler.invalidate()
if (isDebuggable()) {
    android.util.Log.d(
        "TrackGesture",
        "FRAME_SELECTION_CHANGED old=[$oldStart,$oldEnd] new=[$newStart,$newEnd] stickyChanged=$changed"
    )
}
}

/**
 * Reads the app's FLAG_DEBUGGABLE bit, so every debug log in this view is skipped in
 * non-debuggable builds.
 */
private fun isDebuggable(): Boolean {
    return (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
}
