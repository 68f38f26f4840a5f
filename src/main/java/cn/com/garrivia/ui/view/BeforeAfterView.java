/*
 * Both bitmaps are stretched over the full view bounds, and each is clipped to its side of the
 * divider, so the two line up pixel for pixel and the divider only decides how much of each shows.
 * Any touch, whether down, move or up, sets the divider to the touch's x fraction, and the line is
 * drawn over both images.
 */
package cn.com.garrivia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows a "before" image left of a vertical divider and an "after" image right of it, both
 * stretched over the whole view; dragging moves the divider.
 */
public class BeforeAfterView extends View {
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap beforeImage;
    public Bitmap afterImage;
    /** Divider position as a fraction of the width, 0 to 1. */
    public float dividerPosition = 0.5f;

    public BeforeAfterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(Color.WHITE);
        // 4 dp: on a density of 3 the line is 12 px wide.
        dividerPaint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public void setBeforeImage(Bitmap bitmap) {
        beforeImage = bitmap;
        invalidate();
    }

    public void setAfterImage(Bitmap bitmap) {
        afterImage = bitmap;
        invalidate();
    }

    public float getDividerPosition() {
        return dividerPosition;
    }

    public void setDividerPosition(float position) {
        // Clamped, so a drag past the right edge, for example 1.2, stays at 1.
        dividerPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Width 1000 at 0.3 puts the divider at x = 300.
        int dividerX = (int) (width * dividerPosition);
        draw(canvas, beforeImage, new Rect(0, 0, dividerX, height));
        draw(canvas, afterImage, new Rect(dividerX, 0, width, height));
        canvas.drawLine(dividerX, 0, dividerX, height, dividerPaint);
    }

    private void draw(Canvas canvas, Bitmap bitmap, Rect clip) {
        // A divider at either edge leaves one side empty, and that image is skipped.
        if (bitmap == null || bitmap.isRecycled() || clip.isEmpty()) {
            return;
        }
        // save and restore keep the clip from reaching the other image and the divider line.
        canvas.save();
        canvas.clipRect(clip);
        // A null source rectangle draws the whole bitmap, stretched to the view without keeping
        // its aspect ratio.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0; returning false avoids dividing by it.
        if (getWidth() <= 0) {
            return false;
        }
        setDividerPosition(event.getX() / getWidth());
        // Consuming the down event keeps the rest of the gesture coming here.
        return true;
    }
}
