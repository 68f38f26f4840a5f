/*
 * Draws a fixed-size yellow block with a white filled triangle pointing left or right, used as an
 * end cap on the frame timeline. The constructor computes all sizes and paints once. onMeasure
 * reports those sizes whatever the parent allows, and onDraw reads the current direction on every
 * draw. setDirection stores a new direction and invalidates, so the next draw uses it.
 */
package cn.com.garrivia.gif.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivia.utils.DisplayUtil;

/**
 * 带边框的箭头视图（左箭头和右箭头共用）
 */
public class BorderArrowView extends View {
    public final int width;
    public final int height;
    public final int arrowWidth;
    public final int arrowHeight;

    public final Paint borderPaint;
    public final Paint arrowPaint;
    public ArrowDirection direction;

    public enum ArrowDirection {
        LEFT, RIGHT
    }

    public BorderArrowView(Context context) {
        this(context, null);
    }

    public BorderArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        width = DisplayUtil.INSTANCE.dp2px(12);
        // Height is 46dp plus two 2dp bars, the same total FrameItemView measures, so the caps
        // line up with the thumbnails in one row.
        height = DisplayUtil.INSTANCE.dp2px(46) + 2 * DisplayUtil.INSTANCE.dp2px(2);
        arrowWidth = DisplayUtil.INSTANCE.dp2px(12);
        arrowHeight = DisplayUtil.INSTANCE.dp2px(8);

        // 初始化边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.YELLOW);
        borderPaint.setStyle(Paint.Style.FILL);

        // 初始化箭头画笔
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStyle(Paint.Style.FILL);

        direction = ArrowDirection.LEFT;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制黄色边框
        canvas.drawRect(0, 0, width, height, borderPaint);

        // 中心点
        float centerX = width / 2f;
        float centerY = height / 2f;

        // 绘制白色箭头
        Path path = new Path();

        // Because arrowWidth comes from the same dp2px(12) as width, the triangle spans the full
        // width. For LEFT the tip sits at x = 0 on the vertical center and the 8dp-tall base runs
        // along x = width; RIGHT mirrors this.
        if (direction == ArrowDirection.LEFT) {
            // 左箭头
            path.moveTo(centerX - arrowWidth / 2f, centerY);
            path.lineTo(centerX + arrowWidth / 2f, centerY - arrowHeight / 2f);
            path.lineTo(centerX + arrowWidth / 2f, centerY + arrowHeight / 2f);
        } else {
            // 右箭头
            path.moveTo(centerX + arrowWidth / 2f, centerY);
            path.lineTo(centerX - arrowWidth / 2f, centerY - arrowHeight / 2f);
            path.lineTo(centerX - arrowWidth / 2f, centerY + arrowHeight / 2f);
        }

        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so a parent cannot stretch or shrink the cap.
        setMeasuredDimension(width, height);
    }

    public void setDirection(ArrowDirection direction) {
        this.direction = direction;
        invalidate();
    }
}
