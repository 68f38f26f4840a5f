/*
 * Lets the user erase or paint on a copy of the active sticker's bitmap, shown through a sticker
 * matrix, while keeping strokes inside a four-cornered valid area. setValidArea builds a closed
 * border path and a matching hit region. setStickerBitmap then supplies the bitmap, its matrix and
 * the inverse that maps view touches into bitmap space. onTouchEvent snaps the cursor to the
 * border when the finger is outside it, and draws segments into the bitmap only while the gesture
 * both started and stays inside. On release it passes the pre-stroke bitmap and a post-stroke copy
 * to the listener, and restoreBitmap later swaps in either state.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.StickerManager;

public final class EraserCanvasView extends View {

    /**
     * Called at most once per gesture, and only when a move drew at least one segment; undo is the
     * bitmap as it was at ACTION_DOWN and redo is a fresh copy taken at release.
     */
    public interface OnStrokeCompletedListener {
        void onStrokeCompleted(@NonNull Bitmap undo, @NonNull Bitmap redo);
    }

    /**
     * DST_IN scales each destination pixel by the source alpha, so a stroke drawn with alpha 0
     * makes every covered pixel fully transparent instead of adding colour.
     */
    public static final PorterDuffXfermode ERASER_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cursorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * True while strokes erase; false while they paint with the colour given to setEraserMode.
     */
    public boolean eraserMode = true;

    public final Paint borderPaint = new Paint();
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Inverse of stickerMatrix, filled by setStickerBitmap; maps the view-space touch point into
     * bitmap coordinates for drawCanvas.
     */
    public final Matrix inverseMatrix = new Matrix();
    /**
     * Closed outline of the valid area in view coordinates, rebuilt by updateBorderHitArea;
     * onTouchEvent walks it to snap outside touches onto the border.
     */
    public final Path borderPath = new Path();
    /**
     * Pixel region covered by borderPath; a touch counts as inside when its truncated integer
     * coordinates fall in it.
     */
    public final Region hitRegion = new Region();
    public final RectF borderBounds = new RectF();
    /**
     * Point used for the cursor: the raw event point when inside, otherwise a border crossing
     * pulled in toward the anchor.
     */
    public final PointF touchPoint = new PointF();
    /**
     * Fallback point inside the valid area, taken from entries 8 and 9 of validArea.
     */
    public final PointF anchorPoint = new PointF();
    /**
     * Starts as the bitmap passed to setStickerBitmap; each ACTION_DOWN inside the region replaces
     * it with a copy of drawBitmap taken before the stroke, which becomes the undo state.
     */
    @Nullable public Bitmap sourceBitmap;
    /**
     * Mutable working copy that strokes go into and that onDraw shows; drawCanvas always wraps the
     * current instance.
     */
    @Nullable public Bitmap drawBitmap;
    @Nullable public Canvas drawCanvas;
    @Nullable public OnStrokeCompletedListener strokeListener;

    @Nullable public float[] validArea;

    public boolean showBorder;
    /**
     * Pixels by which each corner is pushed outward in the border of stickers whose type is not 0.
     */
    public int borderOffset;

    @Nullable public Matrix stickerMatrix;
    /**
     * End of the last drawn segment, in bitmap coordinates.
     */
    public float lastX;
    public float lastY;
    /**
     * Cursor centre in view coordinates; it stays null, and no cursor is drawn, until the first
     * touch.
     */
    public @Nullable Float cursorX;
    public @Nullable Float cursorY;
    /**
     * Whether the current gesture began inside hitRegion; moves draw only while it is true.
     */
    public boolean touchInside = false;
    /**
     * Set once a move has drawn a segment; decides whether the listener is called on release.
     */
    public boolean hasStroke;

    public EraserCanvasView(@NonNull Context context) {
        super(context);
        initPaints();
    }

    public EraserCanvasView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public EraserCanvasView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public EraserCanvasView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public final void initPaints() {
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        // The default width is 40 dp, so at density 2.0 the stroke is 80 px and the cursor radius
        // is 40 px.
        final float density = getResources().getDisplayMetrics().density;
        eraserPaint.setStrokeWidth(40f * density);
        // Starts in eraser mode, where the colour argument is ignored.
        setEraserMode(true, 0);

        cursorFillPaint.setColor(0x4D000000);
        cursorFillPaint.setStyle(Paint.Style.FILL);

        cursorStrokePaint.setStyle(Paint.Style.STROKE);
        cursorStrokePaint.setStrokeWidth(2f * density);

        borderPaint.setColor(Color.YELLOW);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setStyle(Paint.Style.STROKE);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    public Bitmap getCurrentBitmap() {
        return drawBitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both bitmaps are recycled on detach, so neither may be drawn or copied after this view
        // leaves the window.
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            drawBitmap.recycle();
        }
        // At this point sourceBitmap is either the bitmap given to setStickerBitmap or the
        // pre-stroke copy from the latest ACTION_DOWN inside the region, which may already have
        // been passed to the listener.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        if (drawBitmap != null) {
            // stickerMatrix maps bitmap pixels into view coordinates, the same mapping that
            // inverseMatrix undoes for touches.
            canvas.drawBitmap(drawBitmap, stickerMatrix, bitmapPaint);
        }

        if (showBorder) {
            // Draws the edges between corners 0-1, 1-2, 2-3 and 3-0 of validArea with no offset,
            // matching the type 0 border path.
            final float[] v = validArea;
            canvas.drawLine(v[0], v[1],v[2], v[3], borderPaint);
            canvas.drawLine(v[2], v[3], v[4], v[5], borderPaint);
            canvas.drawLine(v[4], v[5], v[6], v[7], borderPaint);
            canvas.drawLine(v[6], v[7], v[0], v[1], borderPaint);
        }

        if (cursorX != null) {
            // The circle has the eraser's diameter, so it shows the area a segment will cover.
            final float radius = eraserPaint.getStrokeWidth() / 2f;
            canvas.drawCircle(cursorX, cursorY, radius, cursorFillPaint);
            canvas.drawCircle(cursorX, cursorY, radius, cursorStrokePaint);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Deferred with post so the border is rebuilt after this callback returns; it reads
        // validArea and the active sticker, which must be set by then.
        post(() -> updateBorderHitArea());
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Bitmap not ready yet
        if (drawBitmap == null) {
            // Before setStickerBitmap has run, the gesture is not consumed here.
            return false;
        }

        final float ex = event.getX();
        final float ey = event.getY();
        // Region tests whole pixels, so the coordinates are truncated: 12.9 is tested as 12.
        final int px = (int) ex;
        final int py = (int) ey;

        // Find the touch point to be used as a stroke start
        { // Scope keeps the variables local
            if (hitRegion.contains(px, py)){
                // If inside hit region use event point directly
                touchPoint.set(ex, ey);
            }
            else {
                // Find where the line from the anchor to the event crosses the border and use it instead
                final float ax = anchorPoint.x;
                final float ay = anchorPoint.y;
                final float halfStroke = eraserPaint.getStrokeWidth() / 2f;
                final float[] hitPoint = new float[2];
                // Passing true treats each contour as closed, so it includes the edge from the
                // last corner back to the first.
                final PathMeasure pm = new PathMeasure(borderPath, true);
                final float[] pos = new float[2];
                final float[] posNext = new float[2];
                // Holds the squared distance of the nearest crossing found; if it is still
                // MAX_VALUE afterwards, no crossing was found.
                float minDist = Float.MAX_VALUE;
                do {
                    final float length = pm.getLength();
                    // Skip zero-length contours
                    if (length <= 0f) continue;
                    pm.getPosTan(0f, pos, null);
                    // Each contour is approximated by chords between points sampled every 4 px of
                    // arc length; Math.min clamps a sample that overshoots the contour end by up
                    // to 0.1.
                    for (float t = 4f; t <= length + 0.1f; t += 4f) {
                        pm.getPosTan(Math.min(t, length), posNext, null);
                        // Segment [p0, p1]
                        final float p0x = pos[0], p0y = pos[1];
                        final float p1x = posNext[0], p1y = posNext[1];
                        // Ray: anchor -> event
                        final float dx = ex - ax, dy = ey - ay;
                        final float ex2 = p1x - p0x, ey2 = p1y - p0y;
                        // denom is the 2D cross product of the ray and chord directions, which is
                        // zero when they are parallel.
                        final float denom = dx * ey2 - dy * ex2;
                        // Skip parallel / collinear segments
                        if (!(Math.abs(denom) < 1e-6f)) {
                            final float ox = p0x - ax, oy = p0y - ay;
                            // tRay and uSeg are the fractions along the ray and the chord where
                            // the lines meet. Example: anchor (0,0), event (10,0) and chord (5,-1)
                            // to (5,1) give denom 20, tRay 0.5 and uSeg 0.5, so the hit is (5,0).
                            final float tRay = (ox * ey2 - oy * ex2) / denom;
                            final float uSeg = (ox * dy - oy * dx) / denom;
                            // Both fractions in [0,1] mean the crossing lies between anchor and
                            // event and within the chord.
                            if (!(tRay < 0f || tRay > 1f) && !(uSeg < 0f || uSeg > 1f)) {
                                // Proper crossing: hit on segment, on ray
                                hitPoint[0] = ax + tRay * dx;
                                hitPoint[1] = ay + tRay * dy;
                                final float hx = hitPoint[0], hy = hitPoint[1];
                                final float distSq = (hx - ex) * (hx - ex) + (hy - ey) * (hy - ey);
                                if (distSq < minDist) {
                                    minDist = distSq;
                                }
                            }
                        }
                        // The end of this chord becomes the start of the next one.
                        pos[0] = posNext[0];
                        pos[1] = posNext[1];
                    }
                } while (pm.nextContour());
                if (minDist != Float.MAX_VALUE) {
                    // Pull the point back from the hit point toward the anchor by halfStroke
                    float ox = hitPoint[0] - ax, oy = hitPoint[1] - ay;
                    final float outLen = (float) Math.hypot(ox, oy);
                    // A hit almost on the anchor gives no usable direction, so the anchor itself
                    // is used.
                    if (outLen < 1e-3f) {
                        touchPoint.set(ax, ay);
                    } else {
                        // With anchor (0,0), hit (5,0) and halfStroke 2, the point becomes (3,0),
                        // so the cursor circle's edge sits on the border.
                        touchPoint.set(hitPoint[0] - ox / outLen * halfStroke,
                                hitPoint[1] - oy / outLen * halfStroke);
                    }
                }
                else {
                    // Fallback
                    touchPoint.set(ax, ay);
                }
            }
        }

        // Outside touches only move the cursor: the drawing branches below run only when the raw
        // point is inside, and there touchPoint equals the event point.
        final float tx = touchPoint.x;
        final float ty = touchPoint.y;
        cursorX = tx;
        cursorY = ty;

        final float[] pt = new float[] { tx, ty };
        // Strokes are drawn in bitmap coordinates. For example, if stickerMatrix scales by 2 and
        // then translates by (100,50), view point (300,250) maps to bitmap (100,100).
        inverseMatrix.mapPoints(pt);
        final float tmx = pt[0];
        final float tmy = pt[1];

        // Action values other than down, move, up and cancel fall through and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                // Whether this gesture may draw is decided here from the raw event point; later
                // moves cannot turn it on.
                touchInside = hitRegion.contains(px, py);
                hasStroke = false;

                if (!touchInside) {
                    return true;
                }

                cursorX = tx;
                cursorY = ty;
                invalidate();

                lastX = tmx;
                lastY = tmy;
                // Copy of the bitmap before this stroke, later handed to the listener as the undo
                // state.
                sourceBitmap = drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
                hasStroke = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                cursorX = tx;
                cursorY = ty;
                final boolean inside = hitRegion.contains(px, py);

                if (touchInside && inside) {
                    // drawCanvas wraps drawBitmap, so the segment lands in the bitmap that onDraw
                    // shows.
                    drawCanvas.drawLine(lastX, lastY, tmx, tmy, eraserPaint);
                    lastX = tmx;
                    lastY = tmy;
                    hasStroke = true;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Invoke performClick() for ACTION_UP
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }

                invalidate();

                // hasStroke stays false unless a move drew something, so taps and gestures that
                // start outside notify no one; undo is sourceBitmap itself, while redo is a new
                // copy.
                if (hasStroke && strokeListener != null) {
                    strokeListener.onStrokeCompleted(sourceBitmap, drawBitmap.copy(Bitmap.Config.ARGB_8888, true));
                }
                return true;
            }
        }
        return false;
    }

    public void restoreBitmap(@NonNull Bitmap bmp) {
        if (drawBitmap == null) return;
        // A bitmap of a different size is ignored and the current drawing is kept.
        if (bmp.getWidth() != drawBitmap.getWidth()
                || bmp.getHeight() != drawBitmap.getHeight()) return;

        if (!drawBitmap.isRecycled()) {
            drawBitmap.recycle();
        }
        // Drawing happens on a mutable copy, so later strokes do not change bmp.
        drawBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        drawCanvas = new Canvas(drawBitmap);
        invalidate();
    }

    /**
     * @param isEraser True for erasing, or false to draw using the paintColor specified
     * @param paintColor (ARGB color) Paint color when isEraser == false, ignored otherwise
     */
    public void setEraserMode(boolean isEraser, int paintColor) {
        eraserMode = isEraser;
        if (eraserMode) {
            // With DST_IN, alpha 0 clears the covered pixels; the white RGB values play no part.
            eraserPaint.setColor(Color.WHITE);
            eraserPaint.setAlpha(0);
            eraserPaint.setXfermode(ERASER_XFERMODE);
        }
        else {
            eraserPaint.setColor(paintColor);
            // Alpha is forced to 255, so any alpha in paintColor is dropped, and the null xfermode
            // draws the colour normally over the bitmap.
            eraserPaint.setAlpha(255);
            eraserPaint.setXfermode(null);
        }
        // The cursor ring is yellow when erasing and takes the paint colour otherwise.
        final int cursorColor = eraserMode ? Color.YELLOW : paintColor;
        cursorStrokePaint.setColor(cursorColor);
        invalidate();
    }

    public void setOnStrokeCompletedListener(@Nullable OnStrokeCompletedListener listener) {
        this.strokeListener = listener;
    }

    public void setStickerBitmap(@NonNull Bitmap stickerBitmap, Matrix matrix) {
        // The caller's bitmap is kept as sourceBitmap, and all drawing goes to a mutable copy.
        sourceBitmap = stickerBitmap;
        drawBitmap = stickerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Requires an active sticker in StickerManager and a validArea already set by
        // setValidArea, since entries 8 and 9 are read below.
        final int type = StickerManager.getInstance().getActiveSticker().getProperties().getType();
        // The border is shown only for type 0 stickers.
        showBorder = type == 0;

        stickerMatrix = matrix;

        drawCanvas = new Canvas(drawBitmap);

        // inverseMatrix has to match stickerMatrix, or touches would land at the wrong bitmap
        // position.
        stickerMatrix.invert(inverseMatrix);

        final float ax = validArea[8];
        final float ay = validArea[9];
        anchorPoint.set(ax, ay);
        invalidate();
    }

    /**
     * @param stroke Width of stroke in actual pixels
     */
    public void setStrokeWidth(float stroke) {
        eraserPaint.setStrokeWidth(stroke);
        // The ring is a quarter of the stroke width, with a floor of 2: a width of 40 gives 10,
        // and 6 gives 2.
        final float cursorStroke = Math.max(2f, stroke / 4f);
        cursorStrokePaint.setStrokeWidth(cursorStroke);
        invalidate();
    }

    /**
     * Set valid eraser area. Points should be ordered clockwise.
     *
     * [x0, y0, x1, y1, x2, y2, x3, y3, px, py]
     *
     * x0, x1, x2, x3: X coordinates of 4 corners
     * y0, y1, y2, y3: Y coordinates of 4 corners
     * px, py: The anchor point
     */
    public void setValidArea(float[] validArea, int borderOffset) {
        // The array is kept by reference, and onDraw and updateBorderHitArea read it later.
        this.validArea = validArea;
        this.borderOffset = borderOffset;

        // Set border
        updateBorderHitArea();

        // Anchor point is specific to valid area
        final float ax = validArea[8];
        final float ay = validArea[9];
        anchorPoint.set(ax, ay);
    }

    /**
     * Update the border shape and hit area
     */
    public void updateBorderHitArea() {
        final BaseSticker activeSticker = StickerManager.getInstance().getActiveSticker();
        borderPath.reset();
        final float[] v = validArea;
        final int offset = borderOffset;
        // Type 0 uses the exact corners. Other types add or subtract borderOffset by sign, which
        // pushes corners 0 to 3 outward when they run top-left, top-right, bottom-right,
        // bottom-left; with offset 10, corner (100,100) becomes (90,90).
        if (activeSticker.getProperties().getType() == 0) {
            borderPath.moveTo(v[0], v[1]);
            borderPath.lineTo(v[2], v[3]);
            borderPath.lineTo(v[4], v[5]);
            borderPath.lineTo(v[6], v[7]);
        } else {
            borderPath.moveTo(v[0] - offset, v[1] - offset);
            borderPath.lineTo(v[2] + offset, v[3] - offset);
            borderPath.lineTo(v[4] + offset, v[5] + offset);
            borderPath.lineTo(v[6] - offset, v[7] + offset);
        }
        borderPath.close();

        borderPath.computeBounds(borderBounds, true);
        // Region.setPath needs a clip region; the path bounds, truncated to whole pixels, serve as
        // that clip.
        hitRegion.setPath(borderPath, new Region((int) borderBounds.left, (int) borderBounds.top,
                (int) borderBounds.right, (int) borderBounds.bottom));
    }
}
