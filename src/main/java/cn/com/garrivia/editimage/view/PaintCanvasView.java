/*
 * Lets the user draw or erase freehand strokes on a transparent bitmap the size of the view, drawn
 * at the view's origin. allocateBitmap creates that bitmap when the view gets a size, or when a
 * touch finds no usable one. Each gesture copies the bitmap at ACTION_DOWN and draws segments on
 * every move; finishStroke then hands the copy and the live bitmap to the listener as undo and
 * redo states. Bitmaps the view drops are passed to BitmapReaper.enqueue rather than recycled
 * here. A cursor circle with the stroke's diameter is drawn half a stroke ahead of the finger.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.util.ArrayList;

public class PaintCanvasView extends View {
    /**
     * undo is the copy taken at ACTION_DOWN; redo is the view's live drawingBitmap rather than a
     * copy, so later strokes keep drawing into the object the listener received.
     */
    public interface OnStrokeCompletedListener {
        void onStrokeCompleted(@NonNull Bitmap undo, @NonNull Bitmap redo);
    }

    public Bitmap drawingBitmap;
    public Canvas drawCanvas;
    /**
     * Pre-stroke copy for the gesture in progress; null between gestures and when the copy failed.
     */
    public Bitmap undoBitmap;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR makes covered pixels fully transparent, whatever the paint colour.
     */
    public final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float cursorX;
    public float cursorY;
    /**
     * Set at every ACTION_DOWN and cleared only by reset, so the cursor stays on screen after the
     * finger lifts.
     */
    public boolean showCursor;

    /**
     * Points of the current gesture; only the last two are read, to aim the cursor.
     */
    public final ArrayList<PointF> points = new ArrayList<>();

    public int color = Color.RED;
    public float lastX;
    public float lastY;
    public boolean hasStroke;
    public boolean eraserEnabled;

    public @Nullable OnStrokeCompletedListener strokeListener;

    public PaintCanvasView(@NonNull Context context) {
        this(context, null);
    }

    public PaintCanvasView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintCanvasView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public PaintCanvasView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public static boolean isBitmapUsable(@Nullable Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public final void initPaints() {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(20f);

        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(20f);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        cursorFillPaint.setStyle(Paint.Style.FILL);
        cursorFillPaint.setColor(Color.parseColor("#4D000000"));

        cursorStrokePaint.setStyle(Paint.Style.STROKE);
        cursorStrokePaint.setStrokeWidth(5f);
        cursorStrokePaint.setColor(color);
    }

    /**
     * Replaces the drawing with a new blank bitmap, so any content is lost, and hands the old one
     * to BitmapReaper. If creation throws, OutOfMemoryError included, the previous bitmap is kept,
     * and the result tells whether a usable canvas remains.
     */
    public final boolean allocateBitmap(int width, int height) {
        Bitmap previousBitmap = drawingBitmap;
        try {
            drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawingBitmap);
            if (previousBitmap != drawingBitmap && isBitmapUsable(previousBitmap)) {
                BitmapReaper.enqueue(previousBitmap);
            }
            return true;
        } catch (RuntimeException | OutOfMemoryError e) {
            drawingBitmap = previousBitmap;
            drawCanvas = isBitmapUsable(drawingBitmap) ? new Canvas(drawingBitmap) : null;
            return drawCanvas != null;
        }
    }

    public final void finishStroke() {
        // The listener is called only when a segment was drawn and both bitmaps are still usable;
        // it then takes undoBitmap, so the field is cleared without enqueuing it. Otherwise the
        // copy is enqueued here.
        if (hasStroke
                && isBitmapUsable(undoBitmap)
                && isBitmapUsable(drawingBitmap)
                && strokeListener != null) {
            strokeListener.onStrokeCompleted(undoBitmap, drawingBitmap);
            undoBitmap = null;
        }
        else {
            if (isBitmapUsable(undoBitmap)) {
                BitmapReaper.enqueue(undoBitmap);
            }
            undoBitmap = null;
        }
        hasStroke = false;
        points.clear();
        invalidate();
    }

    @Nullable
    public Bitmap getDrawingBitmap() {
        return drawingBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        // Enqueues both bitmaps and drops the listener; after that, a touch on a sized view
        // allocates a fresh blank bitmap.
        if (isBitmapUsable(undoBitmap)) {
            BitmapReaper.enqueue(undoBitmap);
        }
        undoBitmap = null;
        if (isBitmapUsable(drawingBitmap)) {
            BitmapReaper.enqueue(drawingBitmap);
        }
        drawingBitmap = null;
        drawCanvas = null;
        strokeListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isBitmapUsable(drawingBitmap)) {
            // No matrix is applied, so bitmap pixels map one to one onto view pixels and touch
            // coordinates are used directly.
            canvas.drawBitmap(drawingBitmap, 0, 0, null);
        }
        if (showCursor) {
            final float radius = strokePaint.getStrokeWidth() / 2f;
            canvas.drawCircle(cursorX, cursorY, radius, cursorFillPaint);
            canvas.drawCircle(cursorX, cursorY, radius, cursorStrokePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only allocate bitmap if canvas size > 0
        if (w > 0 && h > 0) {
            // Reallocates only when the size actually changes, which discards the drawing; widths
            // or heights of 0 never allocate.
            if (drawingBitmap == null
                    || drawingBitmap.getWidth() != w
                    || drawingBitmap.getHeight() != h) {
                allocateBitmap(w, h);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Create the bitmap if it is missing or has no canvas
        final boolean bitmapReady = isBitmapUsable(drawingBitmap) && drawCanvas != null
                ? true
                : (getWidth() > 0 && getHeight() > 0) ? allocateBitmap(getWidth(), getHeight()) : false;
        // Without a size no bitmap can be made, so the touch is not consumed.
        if (!bitmapReady) {
            return false;
        }

        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN -> {
                // Any earlier undo copy still held is discarded before the new one is taken.
                if (isBitmapUsable(undoBitmap)) {
                    BitmapReaper.enqueue(undoBitmap);
                }
                undoBitmap = null;
                if (isBitmapUsable(drawingBitmap)) {
                    try {
                        // If copying fails, undoBitmap stays null and finishStroke will not notify
                        // the listener for this gesture.
                        undoBitmap = drawingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } catch (RuntimeException | OutOfMemoryError e) {
                        undoBitmap = null;
                    }
                }
                lastX = x;
                lastY = y;
                cursorX = x;
                cursorY = y;
                showCursor = true;
                hasStroke = false;
                points.clear();
                points.add(new PointF(x, y));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                if (drawCanvas == null) {
                    return true;
                }
                final float cx = lastX;
                final float cy = lastY;
                final Paint paint = strokePaint;
                // A move to the same point draws nothing and leaves hasStroke unchanged.
                if (x - cx != 0 || y - cy != 0) {
                    // eraserPaint gets the same width as strokePaint from setStrokeWidth, so both
                    // tools draw equally wide lines.
                    drawCanvas.drawLine(cx, cy, x, y, eraserEnabled ? eraserPaint : paint);
                    hasStroke = true;
                }
                lastX = x;
                lastY = y;
                points.add(new PointF(x, y));
                // Place the cursor at the tip of the path
                final PointF pointF = points.get(points.size() - 1);
                cursorX = pointF.x;
                cursorY = pointF.y;
                // The list has fewer than two points only when a move arrives after it was cleared
                // and before any new ACTION_DOWN.
                if (points.size() < 2) {
                    invalidate();
                    return true;
                }
                // Move the cursor half a stroke width ahead along the direction of the last segment
                final PointF secondaryPointF = points.get(points.size() - 2);
                final float dx = pointF.x - secondaryPointF.x;
                final float dy = pointF.y - secondaryPointF.y;
                final float len = (float) Math.hypot(dx, dy);
                if (len > 0f) {
                    final float halfStroke = paint.getStrokeWidth() / 2f;
                    cursorX += (dx / len) * halfStroke;
                    cursorY += (dy / len) * halfStroke;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP -> {
                performClick();
                finishStroke();
                return true;
            }
            case MotionEvent.ACTION_CANCEL -> {
                finishStroke();
                return true;
            }
        }

        // Other actions, such as extra pointers, go to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Clears the drawing, disables the eraser and hides the cursor
     */
    public void reset(){
        eraserEnabled = false;
        showCursor = false;
        // The bitmap is replaced with a blank one only when the view has a size.
        if (isBitmapUsable(undoBitmap)) {
            BitmapReaper.enqueue(undoBitmap);
        }
        undoBitmap = null;
        if (getWidth() > 0 && getHeight() > 0) {
            allocateBitmap(getWidth(), getHeight());
        }
        invalidate();
    }

    public void restoreBitmap(@NonNull Bitmap bmp) {
        if (bmp.isRecycled()) return;
        // bmp is adopted without copying, so later strokes draw straight into it and it becomes
        // the redo bitmap of the next stroke.
        drawingBitmap = bmp;
        drawCanvas = new Canvas(drawingBitmap);
        invalidate();
    }

    public void setColor(int newColor) {
        // Applies to later segments; the cursor ring shows the new colour at the next redraw.
        color = newColor;
        strokePaint.setColor(color);
        cursorStrokePaint.setColor(color);
    }

    public void setEraserEnabled(boolean enabled) {
        eraserEnabled = enabled;
    }

    public void setOnStrokeCompletedListener(@Nullable OnStrokeCompletedListener listener) {
        this.strokeListener = listener;
    }

    public void setStrokeWidth(float width) {
        // Widths below 1 are raised to 1, for example 0.5 becomes 1; both paints get the same
        // width, so the cursor radius matches either tool.
        float strokeWidth = Math.max(1f, width);
        strokePaint.setStrokeWidth(strokeWidth);
        eraserPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
