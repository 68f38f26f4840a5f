/*
 * Keeps two rectangles in view coordinates: the image bounds, set by setRatioCropRect, and the
 * crop frame, which touches move or resize within those bounds. A touch down picks a mode by
 * hit-testing the frame's corners and interior. Moves then either offset the frame or rebuild it
 * from the fixed opposite corner, and up or cancel ends the gesture. The image bounds start empty,
 * so setRatioCropRect must run before dragging is meaningful.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop tool overlay, laid over the editor's sticker layout and in its coordinates: a crop frame
 * inside the image bounds that is moved by dragging inside it and resized by its corners, keeping
 * the chosen ratio (a ratio of -1 crops freely).
 */
public class CropImageView extends View {
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final float touchSlop;
    /**
     * Lower bound a corner drag applies to width and height, before the ratio is enforced.
     */
    private final float minSize;
    /**
     * Width over height; zero or negative means free cropping.
     */
    private float ratio = -1;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 32 * density;
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Frames the largest crop of the ratio centred in the image bounds. */
    public void setRatioCropRect(RectF imageBounds, float ratio) {
        if (imageBounds == null) {
            return;
        }
        imageRect.set(imageBounds);
        this.ratio = ratio;
        if (ratio <= 0) {
            cropRect.set(imageRect);
        } else {
            float width = imageRect.width();
            // Fits the full width first and falls back to full height if that is too tall: a 400
            // by 300 image at ratio 1 gives 400 by 400, too tall, so 300 by 300 at x 50..350.
            float height = width / ratio;
            if (height > imageRect.height()) {
                height = imageRect.height();
                width = height * ratio;
            }
            cropRect.set(imageRect.centerX() - width / 2f, imageRect.centerY() - height / 2f,
                    imageRect.centerX() + width / 2f, imageRect.centerY() + height / 2f);
        }
        invalidate();
    }

    public void setCropRectDirect(RectF rect) {
        // The frame is taken as given, with no clamping to the image bounds and no ratio check.
        cropRect.set(rect);
        invalidate();
    }

    public RectF getCropRect() {
        // Returns the live field, so later drags change what the caller holds.
        return cropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        // The view rect clockwise and the frame counter-clockwise cut a hole under the default
        // winding fill, so only the outside is dimmed.
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addRect(cropRect, Path.Direction.CCW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame lets the gesture go to views
                // beneath.
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    move(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hitTest(float x, float y) {
        // Each edge test uses the slop on one axis only, so a corner's hit area is a square twice
        // the slop wide, which may reach outside the frame.
        boolean left = Math.abs(x - cropRect.left) < touchSlop;
        boolean right = Math.abs(x - cropRect.right) < touchSlop;
        boolean top = Math.abs(y - cropRect.top) < touchSlop;
        boolean bottom = Math.abs(y - cropRect.bottom) < touchSlop;
        // Corners are checked in this order, so when left and right both match on a narrow frame,
        // the left corners win.
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        // A touch near an edge but not a corner only moves the frame; edges alone are not
        // draggable.
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void move(float dx, float dy) {
        // Clamps the offset so no side crosses the image: a frame at 50..350 in an image 0..400
        // allows dx from -50 to 50.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner; the opposite corner stays put. */
    private void resize(float x, float y) {
        boolean leftSide = touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM;
        boolean topSide = touchMode == LEFT_TOP || touchMode == RIGHT_TOP;
        float anchorX = leftSide ? cropRect.right : cropRect.left;
        float anchorY = topSide ? cropRect.bottom : cropRect.top;
        float edgeX = leftSide ? imageRect.left : imageRect.right;
        float edgeY = topSide ? imageRect.top : imageRect.bottom;
        float maxWidth = Math.abs(anchorX - edgeX);
        float maxHeight = Math.abs(anchorY - edgeY);
        // Only the absolute distance from the anchor counts, capped by the image side and raised
        // to minSize, so the corner stays on its own side even if the finger crosses the anchor.
        float width = Math.max(minSize, Math.min(maxWidth, Math.abs(x - anchorX)));
        float height = Math.max(minSize, Math.min(maxHeight, Math.abs(y - anchorY)));
        if (ratio > 0) {
            // The width drives the height; on overflow the height is capped and the width
            // recomputed, e.g. ratio 2, width 300, maxHeight 100 gives 150, so 200 by 100.
            height = width / ratio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratio;
            }
        }
        float newX = leftSide ? anchorX - width : anchorX + width;
        float newY = topSide ? anchorY - height : anchorY + height;
        // min and max keep the rect normalised, with left not greater than right.
        cropRect.set(Math.min(anchorX, newX), Math.min(anchorY, newY), Math.max(anchorX, newX), Math.max(anchorY, newY));
    }
}
