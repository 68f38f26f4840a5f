/*
 * Draws one fixed-width slot per ShapeCutoutEditorView.ShapeType, each icon made by
 * ShapePathFactory at a fixed size and centred in its slot. The selected shape is filled, the rest
 * outlined. On finger up, the tap's x position is turned into a slot index, the highlight moves
 * there and the listener hears of it. setSelectedShape moves the highlight from code without
 * calling the listener.
 */
package cn.com.garrivia.editimage.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;

/**
 * A row of shape icons, one per ShapeCutoutEditorView.ShapeType in ordinal order, each drawn by
 * ShapePathFactory. A tap picks the shape by x position and notifies the listener.
 */
public final class ShapeSelectorView extends View {

    public interface OnShapeSelectedListener {
        void onShapeSelected(@NonNull ShapeCutoutEditorView.ShapeType type);
    }

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of one slot in pixels, 64 dp. Both drawing and tap lookup divide the row by it.
     */
    public final float itemWidth;
    public final float iconSize;
    public final int selectedColor;

    /**
     * The first shape in the enum is highlighted until something changes it.
     */
    public ShapeCutoutEditorView.ShapeType selectedShape = ShapeCutoutEditorView.ShapeType.values()[0];
    @Nullable public OnShapeSelectedListener listener;

    public ShapeSelectorView(@NonNull Context context) {
        this(context, null);
    }

    public ShapeSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemWidth = 64f * density;
        iconSize = 30f * density;
        selectedColor = ContextCompat.getColor(context, AppResourceIds.color.yellow_EBC343);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        strokePaint.setColor(Color.rgb(120, 120, 125));
    }

    public void setOnShapeSelectedListener(@Nullable OnShapeSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the highlight only; the listener is not called. */
    public void setSelectedShape(@NonNull ShapeCutoutEditorView.ShapeType type) {
        selectedShape = type;
        invalidate();
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for every slot at full width. With 10 shapes at density 2 that is 1280 pixels;
        // resolveSize lets an exact or smaller parent limit win, and narrower widths cut the last
        // slots off.
        int desiredWidth = Math.round(itemWidth * ShapeCutoutEditorView.ShapeType.values().length);
        int desiredHeight = Math.round(54f * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        ShapeCutoutEditorView.ShapeType[] values = ShapeCutoutEditorView.ShapeType.values();
        for (int i = 0; i < values.length; i++) {
            Path path = ShapePathFactory.createPath(values[i], iconSize, iconSize);
            // Moves the factory path to the centre of slot i: for slot 2 at density 2 that is 2 *
            // 128 + 64 = 320 pixels, halfway down the view.
            path.offset(i * itemWidth + itemWidth / 2f, getHeight() / 2f);
            // The selected shape is filled in the accent colour; the others are outlined.
            if (values[i] == selectedShape) {
                // Set on every draw from selectedColor, the one colour this paint uses.
                fillPaint.setColor(selectedColor);
                canvas.drawPath(path, fillPaint);
            } else {
                canvas.drawPath(path, strokePaint);
            }
        }
    }

    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Calls performClick so accessibility services see a click, as Android expects from
            // views that handle touches.
            performClick();
            ShapeCutoutEditorView.ShapeType[] values = ShapeCutoutEditorView.ShapeType.values();
            // Truncating x / itemWidth gives the slot. At density 2 a tap at x 300 is 300 / 128,
            // that is index 2, the third shape. Max(1f) keeps the divisor positive, and the clamp
            // below maps taps past either end to the first or last shape.
            int index = (int) (event.getX() / Math.max(1f, itemWidth));
            selectedShape = values[Math.max(0, Math.min(values.length - 1, index))];
            invalidate();
            // The listener is called even when the tapped shape was already selected.
            if (listener != null) listener.onShapeSelected(selectedShape);
        }
        // Every event is consumed, including ACTION_DOWN, so the ACTION_UP that picks the shape is
        // delivered here.
        return true;
    }

    @Override public boolean performClick() {
        super.performClick();
        return true;
    }
}
