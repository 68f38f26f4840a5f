/*
 * Horizontally scrolling strip of frame thumbnails with an arrow cap at each end, where one frame
 * is marked selected and scrolled toward the middle. The view tree is HorizontalScrollView, then
 * FrameLayout, then a horizontal LinearLayout holding leftArrow, one FrameItemView per frame, and
 * rightArrow. setFrames rebuilds that row, setCurrentFrame updates selection and scroll, and a tap
 * on an item does the same and then reports its index to the listener. Centering and scrolling are
 * posted to run after layout, since they read child positions.
 */
package cn.com.garrivia.gif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义时间轴控件，支持缩略图帧和居中滚动效果
 */
public class FrameTimelineView extends ViewGroup {
    public static final int DEFAULT_FRAME_INDEX = 0; // 默认选中第一帧

    // 内部组件
    public final HorizontalScrollView scrollView;
    public final FrameLayout contentFrame;
    public final LinearLayout contentLayout;
    public final BorderArrowView leftArrow;
    public final BorderArrowView rightArrow;
    /**
     * Holds only the item views, not the arrows, so index i here is frame i, while child i + 1 of
     * contentLayout is the same view.
     */
    public final ArrayList<FrameItemView> frameItemViews = new ArrayList<>();

    // 状态
    public ArrayList<GifFrame> frames = new ArrayList<>();
    /**
     * Kept across setFrames calls; if the new list is shorter than this index, no item is drawn as
     * selected.
     */
    public int currentFrame = DEFAULT_FRAME_INDEX;
    // 中间区域填充宽度（使第一帧能够居中）
    public int centerPadding = 0;

    // 回调
    public OnFrameSelectedListener frameSelectedListener;

    public interface  OnFrameSelectedListener {
        void onFrameSelected(int index);
    }

    public FrameTimelineView(Context context) { this(context, null); }
    public FrameTimelineView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public FrameTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始化HorizontalScrollView作为外部容器
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        scrollView.setFillViewport(true);
        addView(scrollView);

        // 初始化FrameLayout作为内容容器
        contentFrame = new FrameLayout(getContext());
        scrollView.addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 初始化LinearLayout作为中间内容
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setClipToPadding(false); // 允许子视图绘制在padding区域
        contentFrame.addView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 初始化左箭头
        leftArrow = new BorderArrowView(getContext());
        leftArrow.setDirection(BorderArrowView.ArrowDirection.LEFT);
        contentLayout.addView(leftArrow);

        // 初始化右箭头
        rightArrow = new BorderArrowView(getContext());
        rightArrow.setDirection(BorderArrowView.ArrowDirection.RIGHT);
        contentLayout.addView(rightArrow);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The fixed 50dp height equals an item's 46dp thumbnail plus its two 2dp bars.
        int heightSize = DisplayUtil.INSTANCE.dp2px(50); // 固定高度

        // 测量HorizontalScrollView
        scrollView.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpecSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthMeasureSpecSize, heightSize);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 布局HorizontalScrollView覆盖整个区域
        scrollView.layout(0, 0, getWidth(), getHeight());
        if (changed) {
            // Posted rather than run inline, so it reads the widths this layout pass produced.
            post(this::updateCentering);
        }
    }

    private void updateCentering() {
        final int viewWidth = scrollView.getWidth();
        final int childCount = contentLayout.getChildCount();
        // Measured from the first child's left edge to the last child's right edge, so padding on
        // contentLayout is not counted.
        final int contentWidth = childCount > 0
                ? contentLayout.getChildAt(childCount - 1).getRight() - contentLayout.getChildAt(0).getLeft()
                : 0;

        // Bails out before the first layout, while widths are still 0.
        if (viewWidth <= 0 || contentWidth <= 0) return;

        // 如果内容宽度小于视图宽度，添加填充使第一帧居中
        if (contentWidth < viewWidth) {
            // 计算中间置空宽度：使第一帧刚好居中需要的左边距
            centerPadding = viewWidth / 2;

            // 为内容添加两侧填充
            contentLayout.setPadding(centerPadding, 0, centerPadding, 0);

            // 同时扩展内容总宽度
            contentLayout.setMinimumWidth(viewWidth + 2 * centerPadding);

            // 滚动到正确位置，使第一帧居中
            // 计算初始滚动位置：让第一帧在中心
            int maxScroll = Math.max(0, (viewWidth - contentWidth) / 2);
            // Example: viewWidth 1000 and contentWidth 400 give centerPadding 500 and maxScroll
            // (1000 - 400) / 2 = 300, so the scroll lands at 200.
            scrollView.scrollTo(centerPadding - maxScroll, 0);
        } else {
            // 内容宽度大于视图宽度，移除额外填充
            centerPadding = 0;
            contentLayout.setPadding(0, 0, 0, 0);
            contentLayout.setMinimumWidth(0);

            // 确保滚动位置在有效范围内
            int currentScroll = scrollView.getScrollX();
            int maxScroll = getMaxScrollX();
            // Clamped to 0..getMaxScrollX, so dropping the padding cannot leave the view scrolled
            // past the end of the content.
            currentScroll = Math.max(0, Math.min(currentScroll, maxScroll));
            scrollView.scrollTo(currentScroll, 0);
        }
    }

    /**
     * 获取最大滚动距离
     */
    private int getMaxScrollX() {
        final int viewWidth = scrollView.getWidth();
        // Takes the larger of the laid-out width and the minimum width, because a minimum just set
        // in updateCentering does not show in getWidth until the next layout.
        final int contentWidth = Math.max(contentLayout.getWidth(), contentLayout.getMinimumWidth());
        return Math.max(0, contentWidth - viewWidth);
    }

    public void setFrames(List<GifFrame> frames) {
        // Copies the caller's list, so later changes to that list do not reach the timeline; null
        // becomes an empty list.
        this.frames = frames != null ? new ArrayList<>(frames) : new ArrayList<>();
        this.contentLayout.removeAllViews();
        this.frameItemViews.clear();

        // 重新添加左箭头
        this.contentLayout.addView(leftArrow);

        // 添加所有帧
        for (int i = 0; i < this.frames.size(); i++) {
            FrameItemView itemView = new FrameItemView(getContext());
            itemView.setFrame(this.frames.get(i));
            itemView.setSelected(i == this.currentFrame);

            // 设置点击监听器
            final int frameIndex = i;
            itemView.setOnClickListener(v -> {
               // Selection is updated before the listener runs, so the listener sees the new
               // state.
               setCurrentFrame(frameIndex);

               // 通知外部监听器帧已被选择
               if (frameSelectedListener != null) {
                   frameSelectedListener.onFrameSelected(frameIndex);
               }
            });

            this.contentLayout.addView(itemView);
            this.frameItemViews.add(itemView);
        }
        this.contentLayout.addView(rightArrow);

        // 需要在布局完成后重新计算中心
        post(this::updateCentering);
    }

    public void setCurrentFrame(int currentFrame) {
        // Out-of-range indexes, including any index while there are no frames, are ignored and
        // leave selection and scroll untouched.
        if (currentFrame < 0 || currentFrame >= frameItemViews.size()) return;
        this.currentFrame = currentFrame;

        // 更新所有帧项的选中状态
        for (int i = 0; i < frameItemViews.size(); i++) {
            final FrameItemView frameItemView = frameItemViews.get(i);
            final boolean selected = (i == this.currentFrame);
            frameItemView.setSelected(selected);
        }

        // 滚动到新选中的帧
        post(() -> scrollToFrame(currentFrame));
    }

    /**
     * 滚动到指定帧，使其居中
     */
    private void scrollToFrame(int frameIndex) {
        final int viewWidth = scrollView.getWidth();
        final int viewCenterX = viewWidth / 2;
        if (frameIndex < 0 || frameIndex >= frameItemViews.size()) return;
        final FrameItemView frameView = frameItemViews.get(frameIndex);
        final int frameLeft = frameView.getLeft();
        // The position is relative to contentLayout, so it includes the left arrow and any
        // centerPadding. Example: left 540 and width 120 give a center of 600; with viewWidth 1000
        // the target is 600 - 500 = 100.
        final int frameCenterX = frameLeft + frameView.getWidth() / 2;

        // 计算需要滚动的目标位置，使帧居中
        int targetScrollX = frameCenterX - viewCenterX;
        // 限制滚动范围
        final int minScrollX = 0;
        final int maxScrollX = getMaxScrollX();
        targetScrollX = Math.max(minScrollX, Math.min(targetScrollX, maxScrollX));

        scrollView.smoothScrollTo(targetScrollX, 0);
    }

    /**
     * 设置帧选择监听器
     */
    public void setOnFrameSelectedListener(OnFrameSelectedListener listener) {
        this.frameSelectedListener = listener;
    }
}
