/*
 * Horizontal ruler of steps 0 through maxStep, where step n means speed n×0.1+0.1, so step 0 is
 * 0.1x and step 29 is 3.0x. Position lives in scrollOffset, which is clamped to
 * 0…maxStep×stepSpacing. setScrollOffset derives currentStep by rounding offset/stepSpacing and
 * notifies the listener only when the step changes. Drags move the offset directly, while a fast
 * release hands it to an OverScroller that computeScroll drains frame by frame. Each gesture ends
 * with a snap to the exact pixel offset of the current step, and onDraw places every tick relative
 * to that offset so the selected step sits under the fixed centre indicator.
 */
package cn.com.garrivia.ui.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;

import java.util.Locale;

/**
 * 倍速选择刻度尺控件，自实现绘制 + 惯性滚动，支持 0.1x ~ 3.0x 刻度调节。
 * <p>
 * 样式：灰色刻度 + 中心黄色指示器（圆角矩形 + 三角形 + 中心黄线 + 白色数值标签）。
 */
public final class GifSpeedRulerView extends View {

    /** 启动惯性滚动的最小初速度（单位：像素/秒） */
    public final int minFlingVelocity;

    /** 计算触摸速度时的上限（单位：像素/秒） */
    public final int maxFlingVelocity;
    /**
     * 监听倍速变化并回调，只在档位真正改变时触发。
     */
    public interface OnSpeedChangedListener {
        void onSpeedChanged(float speed, boolean fromUser);
    }

    /** 最大刻度档位，对应 3.0x */
    public static final int maxStep = Math.round(29.0F);
    /**
     * Math.round(29.0F) is 29, giving 30 steps from 0.1x to 3.0x.
     */
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path indicatorPath = new Path();
    public final RectF indicatorRect = new RectF();
    /** 相邻刻度间的像素间距 */
    public final float stepSpacing;
    public final float minorTickLength;
    public final float majorTickLength;
    public final float indicatorWidth;
    public final float topAreaHeight;
    public final float cornerRadius;
    public final float triangleHalfWidth;
    /** OverScroller 用于处理惯性滚动 */
    public final OverScroller scroller;
    /** 当前选中的刻度档位（0-indexed） */
    public int currentStep = speedToStep(1.0f);
    /** 上一次触摸位置（用于计算拖动增量） */
    public float lastTouchX;
    /** 当前累积滚动的偏移量（像素），表示从刻度0累计滚动的距离 */
    public float scrollOffset;
    /** 监听倍速变化并回调，只在档位真正改变时触发 */
    @Nullable
    public OnSpeedChangedListener speedListener;
    /** VelocityTracker 用于追踪触摸速度以启动惯性滚动 */
    @Nullable
    public VelocityTracker velocityTracker;
    /** 标记是否正在惯性滚动中 */
    public boolean flinging;

    public GifSpeedRulerView(@NonNull Context context) {
        this(context, null);
    }

    public GifSpeedRulerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        // Sizes are dp values scaled by density. At density 2 one step is 32 px, so the full range
        // of 29 steps spans 928 px of offset.
        stepSpacing = 16f * density;

        // Minor ticks reuse the step spacing as their length.
        minorTickLength = stepSpacing;
        majorTickLength = 27f * density;
        indicatorWidth = 56f * density;
        topAreaHeight = 26f * density;
        cornerRadius = 4f * density;
        triangleHalfWidth = 5f * density;

        final int grayColor = Color.rgb(0x76, 0x76, 0x76);
        final int yellowColor = ContextCompat.getColor(context, AppResources.color.yellow_ffdf00);

        tickPaint.setColor(grayColor);
        tickPaint.setStrokeWidth(Math.max(1f, density));
        tickPaint.setStrokeCap(Paint.Cap.SQUARE);

        labelPaint.setColor(Color.rgb(0x2d, 0x2d, 0x2d));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics));

        centerLinePaint.setColor(yellowColor);
        centerLinePaint.setStrokeWidth(3f * density);

        indicatorPaint.setColor(yellowColor);

        // Fling thresholds come from the platform, so they scale with the device.
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        scroller = new OverScroller(context);

        // Focusable and clickable so accessibility services can reach the view; performClick is
        // raised on each release.
        setFocusable(true);
        setClickable(true);
        updateContentDescription();
    }

    /**
     * 将倍速值转换为刻度档位索引。
     *
     * @param speed 倍速值（0.1x ~ 3.0x）
     * @return 刻度档位（0-indexed）
     */
    public static int speedToStep(float speed) {
        // Example: 1.0 gives (1.0−0.1)/0.1 = 9, which rounds to step 9; rounding also absorbs
        // float error such as 8.9999. The input is clamped first by GifPlaybackSpeed and then to
        // 0.1…3.0, and the last clamp keeps the result within 0…maxStep.
        float clamped = Math.max(0.1f, Math.min(3.0f, GifPlaybackSpeed.clamp(speed)));
        int step = Math.round((clamped - 0.1f) / 0.1f);
        return Math.max(0, Math.min(maxStep, step));
    }

    public void setOnSpeedChangedListener(@Nullable OnSpeedChangedListener listener) {
        this.speedListener = listener;
    }

    /**
     * 以编程方式设置倍速值，并将刻度尺定位到指示位置。
     * 此调用不触发监听器（仅改变内部状态）。
     *
     * @param speed 倍速值（0.1x ~ 3.0x）
     */
    public void setSpeed(float speed) {
        // The offset is written directly instead of through setScrollOffset, which is why no
        // callback fires even when the step changes.
        currentStep = speedToStep(speed);
        scrollOffset = currentStep * stepSpacing;
        updateContentDescription();
        invalidate();
    }

    /**
     * 更新无障碍描述（TalkBack）。
     */
    public final void updateContentDescription() {
        setContentDescription(getResources().getString(AppResources.string.diy_gif_playback_speed_value, getSpeed()));
    }

    /**
     * 设置滚动偏移并相应更新刻度档位。
     * <p>
     * 根据偏移量和刻度间距计算新的刻度档位，若档位改变则更新无障碍描述并触发监听器。
     * 最后通过 invalidate() 请求重绘。
     *
     * @param offset 新的滚动偏移量（像素）
     */
    public final void setScrollOffset(float offset) {
        // Example at 32 px per step: offset 100 gives 3.125, which rounds to step 3 (0.4x), while
        // offset 1000 is clamped to 928, which gives step 29 (3.0x).
        scrollOffset = Math.max(0f, Math.min(maxStep * stepSpacing, offset));
        int newStep = Math.round(scrollOffset / stepSpacing);
        if (newStep != currentStep) {
            currentStep = newStep;
            updateContentDescription();
            if (speedListener != null) {
                // Every change reported here passes fromUser as true, whether it came from a drag
                // or from a fling frame.
                speedListener.onSpeedChanged(getSpeed(), true);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing. While the scroller is active, each frame copies its
        // position and schedules the next frame.
        if (scroller.computeScrollOffset()) {
            setScrollOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
            return;
        }
        // The flag marks that a fling has just ended, so its final, usually fractional, position
        // is snapped to the current step exactly once.
        if (flinging) {
            flinging = false;
            setScrollOffset(currentStep * stepSpacing);
        }
    }

    public float getSpeed() {
        // Step 9 gives 1.0 and step 29 gives 3.0.
        return currentStep * 0.1f + 0.1f;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() / 2f;
        float centerY = getPaddingTop() + topAreaHeight;
        float triangleBottom = centerY + triangleHalfWidth;
        // The tick baseline sits at whichever is lower: just below the triangle plus a major tick,
        // or 24 dp above the bottom padding, which leaves room for the labels.
        float tickBaseY = Math.max(triangleBottom + majorTickLength,
                getHeight() - getPaddingBottom() - 24f * getResources().getDisplayMetrics().density);

        for (int index = 0; index <= maxStep; index++) {
            // The offset shifts the whole ruler left, so the tick whose index×stepSpacing equals
            // scrollOffset lands at centerX. Ticks more than one spacing outside the view are
            // skipped.
            float x = centerX + index * stepSpacing - scrollOffset;
            if (x < -stepSpacing || x > getWidth() + stepSpacing) {
                continue;
            }
            // Major ticks 0, 4, 9, 19 and 29 carry the labels 0.1x, 0.5x, 1x, 2x and 3x.
            boolean major = index == 0 || index == 4 || index == 9 || index == 19 || index == maxStep;
            float tickLength = major ? majorTickLength : minorTickLength;
            canvas.drawLine(x, tickBaseY - tickLength, x, tickBaseY, tickPaint);
            if (major) {
                float speed = index * 0.1f + 0.1f;
                // Whole speeds print without a decimal ("1x") and others with one ("0.5x");
                // Locale.US keeps the dot as separator.
                String text = Math.abs(speed - Math.round(speed)) < 0.001f
                        ? Math.round(speed) + "x" : String.format(Locale.US, "%.1fx", speed);
                canvas.drawText(text, x, tickBaseY + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics()), labelPaint);
            }
        }

        // The rounded box runs from the top padding down to centerY, and the triangle hangs below
        // it.
        indicatorRect.set(centerX - indicatorWidth / 2f, getPaddingTop(),
                centerX + indicatorWidth / 2f, centerY);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, indicatorPaint);

        indicatorPath.reset();
        indicatorPath.moveTo(centerX - triangleHalfWidth, centerY);
        indicatorPath.lineTo(centerX + triangleHalfWidth, centerY);
        indicatorPath.lineTo(centerX, triangleBottom);
        indicatorPath.close();
        canvas.drawPath(indicatorPath, indicatorPaint);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float textY = getPaddingTop() + topAreaHeight / 2f - (fm.ascent + fm.descent) / 2f;
        // labelPaint is shared with the tick labels, so its colour is restored after the white
        // value is drawn.
        int previousColor = labelPaint.getColor();
        labelPaint.setColor(Color.WHITE);
        canvas.drawText(String.format(Locale.US, "%.1fx", getSpeed()), centerX, textY, labelPaint);
        labelPaint.setColor(previousColor);
        // Drawn last, so the yellow line sits on top of any tick at the centre.
        canvas.drawLine(centerX, triangleBottom, centerX, tickBaseY, centerLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from claiming the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops any running fling, and the new drag continues from the current
                // offset.
                scroller.abortAnimation();
                flinging = false;
                lastTouchX = event.getX();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                return true;
            case MotionEvent.ACTION_MOVE: {

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);

                float x = event.getX();
                // 计算本次移动增量（上一次位置 - 当前位置）
                float delta = lastTouchX - x;
                // Moving the finger left gives a positive delta, which raises the offset and so
                // the speed.
                setScrollOffset(scrollOffset + delta);
                lastTouchX = x;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Raises the click for accessibility events; the override below always reports it
                // as handled.
                performClick();

                // The fling is bounded to the same offset range as setScrollOffset, and its snap
                // to a step happens in computeScroll once the scroller finishes.
                if (Math.abs(velocity) >= minFlingVelocity) {
                    flinging = true;
                    // 启动惯性滚动（速度取反：手指左滑时偏移量增大）
                    scroller.fling(Math.round(scrollOffset), 0,
                            Math.round(-velocity), 0,
                            0, Math.round(maxStep * stepSpacing), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    // 速度不足，直接定位到最近的刻度
                    setScrollOffset(currentStep * stepSpacing);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // 触摸被打断
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // 定位到最近的刻度
                setScrollOffset(currentStep * stepSpacing);
                return true;
            }
            default:

                // Other actions, such as secondary pointers, fall through to View's default
                // handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
