/*
 * Draws a text watermark as a staggered, rotated grid, either on this view or on any canvas. Each
 * setter stores a setting and calls invalidate, so onDraw repeats the tiling at the screen's
 * scaledDensity. drawWatermark is public so an export can tile a bitmap with the same settings at
 * another scale. The single paint is reset from the fields at the start of every drawWatermark
 * call, so no paint state carries over between calls.
 */
package cn.com.garrivia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;

/**
 * Transparent overlay that repeats a text in tilted rows and columns. Size and spacings are in sp
 * (scaled pixels); drawWatermark paints the same pattern at any scale, for the saved image.
 */
public class WatermarkView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String watermarkText;
    public float watermarkTextSize = 16f;
    public int watermarkColor = Color.GRAY;
    public int watermarkAlpha = 80;
    public float watermarkAngle = 30f;
    public float columnSpacing = 40f;
    public float lineSpacing = 40f;

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The default text is the app name; every other setting keeps its field default until a
        // setter runs.
        watermarkText = context.getString(AppResources.string.app_name);
    }

    public void setWatermarkText(String text) {
        watermarkText = text;
        invalidate();
    }

    public void setWatermarkTextSize(float size) {
        watermarkTextSize = size;
        invalidate();
    }

    public void setWatermarkColor(int color) {
        watermarkColor = color;
        invalidate();
    }

    /** 0 (invisible) to 255 (opaque). */
    public void setWatermarkAlpha(int alpha) {
        watermarkAlpha = alpha;
        invalidate();
    }

    /** Degrees, counter-clockwise. */
    public void setWatermarkAngle(float angle) {
        watermarkAngle = angle;
        invalidate();
    }

    public void setWatermarkColumnSpacing(float spacing) {
        columnSpacing = spacing;
        invalidate();
    }

    public void setWatermarkLineSpacing(float spacing) {
        lineSpacing = spacing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWatermark(canvas, getWidth(), getHeight(), getResources().getDisplayMetrics().scaledDensity);
    }

    /** Tiles the text over a width x height area; scale turns sp into the canvas' pixels. */
    public void drawWatermark(Canvas canvas, int width, int height, float scale) {
        // Nothing is drawn for a null or empty text, or for an area with no width or height.
        if (watermarkText == null || watermarkText.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        // Sizes are stored in sp and turned into pixels here; for example, 16 sp at scale 3 gives
        // 48 px.
        paint.setTextSize(watermarkTextSize * scale);
        paint.setColor(watermarkColor);
        // setColor also replaces the alpha channel, so setAlpha must come after it or the chosen
        // opacity would be lost.
        paint.setAlpha(watermarkAlpha);
        // One column step is the text's width plus the spacing, with the spacing floored at 1 px,
        // so a zero or negative spacing still leaves the texts side by side.
        float stepX = paint.measureText(watermarkText) + Math.max(1f, columnSpacing * scale);
        // One row step is the font's line spacing plus the spacing, and a negative spacing counts
        // as zero.
        float stepY = paint.getFontSpacing() + Math.max(0f, lineSpacing * scale);
        // The rotated grid must still cover the corners, so it spans the diagonal both ways.
        float diagonal = (float) Math.hypot(width, height);
        canvas.save();
        // Canvas.rotate turns clockwise for positive degrees on the y-down canvas, so the angle is
        // negated; rotating about the centre keeps the grid centred on the area.
        canvas.rotate(-watermarkAngle, width / 2f, height / 2f);
        int row = 0;
        for (float y = height / 2f - diagonal; y < height / 2f + diagonal; y += stepY, row++) {
            // Every other row is shifted by half a step, so the texts stagger.
            float offset = (row % 2) * stepX / 2f;
            for (float x = width / 2f - diagonal - offset; x < width / 2f + diagonal; x += stepX) {
                canvas.drawText(watermarkText, x, y, paint);
            }
        }
        // Restore undoes the rotation, so whatever the caller draws next on the same canvas is
        // upright.
        canvas.restore();
    }
}
