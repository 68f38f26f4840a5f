/*
 * Renders one timeline cell: a yellow bar, a thumbnail stretched into a fixed box, another yellow
 * bar, and an outline over the thumbnail whose paint depends on selection. setFrame and
 * setSelected store state and request a redraw. onDraw fetches the frame's thumbnail on every draw
 * and skips it when it is absent or recycled. onMeasure always reports itemWidth by
 * thumbnailHeight plus two bars, so layout never depends on the bitmap's size.
 */
package cn.com.garrivia.gif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivia.gif.model.GifFrame;
import cn.com.garrivia.utils.DisplayUtil;

/**
 * 单个帧项视图，带缩略图和选中状态黄色边框
 */
public class FrameItemView extends View {
    public final int itemWidth;
    public final int thumbnailHeight;
    public final int borderWidth;

    public final int strokeWidth;

    public final Paint barPaint;
    public final Paint selectedPaint;
    public final Paint unselectedPaint;
    public final Paint bitmapPaint;

    /**
     * Null until setFrame is called; onDraw then leaves the thumbnail area unpainted between the
     * bars.
     */
    public GifFrame frame;
    public boolean selected;

    public FrameItemView(Context context) {
        this(context, null);
    }

    public FrameItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.itemWidth = DisplayUtil.INSTANCE.dp2px(40);
        this.thumbnailHeight = DisplayUtil.INSTANCE.dp2px(46);
        this.borderWidth = DisplayUtil.INSTANCE.dp2px(2);
        this.strokeWidth = DisplayUtil.INSTANCE.dp2px(1);

        // 初始化画笔
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.YELLOW);
        barPaint.setStyle(Paint.Style.FILL);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#Ffdf00")); // 黄色边框
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(strokeWidth); // 黄色边框粗细
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor( Color.parseColor("#CCCCCC")); // 未选中时的淡灰色边框
        unselectedPaint.setStyle(Paint.Style.STROKE);
        // Unlike the selected outline, this width is in raw pixels, not a dp2px value.
        unselectedPaint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Running top edge: 0 for the top bar, borderWidth for the thumbnail, and borderWidth +
        // thumbnailHeight for the bottom bar.
        int currentY = 0;

        // 绘制黄色边框条（上）
        canvas.drawRect(0, currentY, itemWidth, currentY + borderWidth, barPaint);
        currentY += borderWidth;

        // 绘制缩略图
        if (frame != null && frame.getThumbnailBitmap() != null) {
            Bitmap bitmap = frame.getThumbnailBitmap();
            // A recycled bitmap cannot be drawn, so the box is left empty instead.
            if (!bitmap.isRecycled()) {
                // 计算缩放以适应指定尺寸
                RectF dstRect = new RectF(0, currentY, itemWidth, currentY + thumbnailHeight);
                // The whole source is mapped onto the box without keeping the aspect ratio, so a
                // thumbnail of any size fills the 40dp by 46dp area.
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
            }
        }

        currentY += thumbnailHeight;

        // 绘制黄色边框条（下）
        canvas.drawRect(0, currentY, itemWidth, currentY + borderWidth, barPaint);

        // 绘制选中状态下的黄色边框
        final RectF rect = new RectF(0,  borderWidth, itemWidth,  borderWidth + thumbnailHeight);
        if (selected) {
            canvas.drawRect(rect, selectedPaint);
        }else {
            canvas.drawRect(rect, unselectedPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置固定宽度
        int width = itemWidth;
        // 总高度包括上下黄色边框和缩略图高度
        int height = thumbnailHeight + 2 * borderWidth;
        setMeasuredDimension(width, height);
    }

    public void setFrame(GifFrame frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Skips the redraw when the state is unchanged, which matters because FrameTimelineView
        // sets every item's state on each selection.
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }
}
