/*
 * Draws the cutout image scaled to fit inside a padded view, dims what lies outside the selection,
 * and turns touch gestures into changes of a centre, size and rotation kept in image pixels.
 * Gestures rebase their reference values whenever a finger goes down or up, then apply each move
 * as a delta since the last event. A gesture that changed anything commits one SelectionState on
 * release. createCutout rebuilds the same selection at full image resolution. It paints the shape
 * path or the mask as alpha, fills it with the image through SRC_IN, and crops to the selection's
 * bounds.
 */
package cn.com.garrivia.editimage.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

/**
 * Shows the image of the cutout screen with the current selection. In shape mode the selection is
 * a shape that one finger moves and two fingers scale and rotate; each finished gesture is
 * committed to the listener. In auto mode the selection is a mask: one the view owns
 * (setAutoSelection) or one it only borrows (showBorrowedAutoSelection). All selection values are
 * in image pixels.
 */
public final class ShapeCutoutEditorView extends View {

    /** Declaration order is the order of the shape row. */
    public enum ShapeType { CIRCLE, FACE, OVAL, TRIANGLE, STAR, HEART, ROUNDED_RECT, PILL, CRESCENT, CLOUD }

    /** One undo step: the shape, its centre and size in image pixels and its rotation in degrees. */
    public static final class SelectionState {
        public final ShapeType shapeType;
        public final float centerX;
        public final float centerY;
        public final float width;
        public final float height;
        public final float rotation;

        public SelectionState(ShapeType shapeType, float centerX, float centerY, float width, float height,
                float rotation) {
            this.shapeType = shapeType;
            this.centerX = centerX;
            this.centerY = centerY;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }

    public interface OnStateCommittedListener {
        void onStateCommitted(@NonNull SelectionState state);
    }

    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_IN keeps what is already in the layer only where this paint's bitmap has alpha. onDraw
     * uses it to cut the undimmed image down to the mask.
     */
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Space kept free on every side of the image, in view pixels; imageScale fits the image inside
     * it.
     */
    public final float padding;

    @Nullable public Bitmap sourceBitmap;
    /**
     * Owned mask, handed to BitmapReaper when it is replaced or cleared.
     */
    @Nullable public Bitmap autoMask;
    /**
     * Mask shown for the caller and never released here. At most one of the two masks is set,
     * because both setters clear first.
     */
    @Nullable public Bitmap borrowedMask;
    /**
     * True shows and edits the shape selection; false shows the mask selection and ignores
     * touches.
     */
    public boolean shapeMode = true;
    public ShapeType shapeType = ShapeType.values()[0];
    public float centerX;
    public float centerY;
    public float selectionWidth;
    public float selectionHeight;
    /**
     * Degrees, applied about the selection centre by selectionPath. moveGesture keeps it between
     * -360 and 360.
     */
    public float rotation;
    @Nullable public OnStateCommittedListener listener;

    // Gesture reference: focus point, finger distance and angle of the last event seen.
    public float lastFocusX;
    public float lastFocusY;
    public float lastDistance;
    public float lastAngle;
    /**
     * Whether the reference values came from two pointers. Only then do moves also scale and
     * rotate.
     */
    public boolean twoFingers;
    /**
     * Set by any move in the current gesture. Release commits only when it is set, so a plain tap
     * adds no undo step.
     */
    public boolean gestureChanged;

    public ShapeCutoutEditorView(@NonNull Context context) {
        this(context, null);
    }

    public ShapeCutoutEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // About 16 dp: on a density 3 screen, 48 view pixels on each side.
        padding = 16f * density;
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f * density);
        outlinePaint.setColor(ContextCompat.getColor(context, AppResourceIds.color.yellow_EBC343));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setOnStateCommittedListener(@Nullable OnStateCommittedListener listener) {
        this.listener = listener;
    }

    /** The view draws the bitmap but does not own it. The selection starts centred, 60% of the shorter side. */
    public void setSourceBitmap(@NonNull Bitmap bitmap) {
        sourceBitmap = bitmap;
        centerX = bitmap.getWidth() / 2f;
        centerY = bitmap.getHeight() / 2f;
        // For a 400 x 300 bitmap: centre (200, 150), and both sides 300 * 0.6 = 180, so every
        // shape starts as large as its square allows.
        selectionWidth = selectionHeight = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6f;
        rotation = 0f;
        invalidate();
    }

    @NonNull public SelectionState getSelectionState() {
        return new SelectionState(shapeType, centerX, centerY, selectionWidth, selectionHeight, rotation);
    }

    /** Shows a stored state without committing it. */
    public void restoreSelectionState(@NonNull SelectionState state) {
        shapeType = state.shapeType;
        centerX = state.centerX;
        centerY = state.centerY;
        selectionWidth = state.width;
        selectionHeight = state.height;
        rotation = state.rotation;
        invalidate();
    }

    public void setShapeType(@NonNull ShapeType type) {
        shapeType = type;
        invalidate();
        // A shape change is committed at once, unlike a gesture, so it becomes its own undo step.
        commit();
    }

    public void setShapeMode(boolean shapeMode) {
        this.shapeMode = shapeMode;
        invalidate();
    }

    /** Takes ownership of the mask; it is released when replaced or cleared. */
    public void setAutoSelection(@NonNull Bitmap mask) {
        // Clearing first releases any previously owned mask and drops a borrowed one, so two masks
        // are never held.
        clearAutoSelection();
        autoMask = mask;
        invalidate();
    }

    /** Shows a mask that stays owned by the caller. */
    public void showBorrowedAutoSelection(@NonNull Bitmap mask) {
        clearAutoSelection();
        borrowedMask = mask;
        invalidate();
    }

    public void clearAutoSelection() {
        // Only the owned mask is queued for release; the borrowed one is merely forgotten.
        BitmapReaper.enqueue(autoMask);
        autoMask = null;
        borrowedMask = null;
        invalidate();
    }

    /**
     * The source bitmap is only dropped, never released, because the view does not own it.
     */
    public void release() {
        clearAutoSelection();
        sourceBitmap = null;
        listener = null;
    }

    /**
     * Returns the image inside the selection on a transparent background, cropped to the
     * selection's bounds, or null when there is no image or nothing is selected.
     */
    @Nullable public Bitmap createCutout() {
        Bitmap source = sourceBitmap;
        // The owned mask wins if present, which matches what onDraw shows.
        Bitmap mask = autoMask != null ? autoMask : borrowedMask;
        // Shape mode needs no mask. Mask mode without one has nothing to cut.
        if (source == null || source.isRecycled() || (!shapeMode && mask == null)) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        // The canvas is the image's own size, so the path and the mask, both in image pixels, line
        // up with the source without scaling.
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        Rect bounds = new Rect();
        if (shapeMode) {
            Path path = selectionPath();
            // A default Paint fills the shape opaque, giving alpha 255 inside the path and 0
            // outside before the image is drawn in.
            canvas.drawPath(path, new Paint(Paint.ANTI_ALIAS_FLAG));
            RectF pathBounds = new RectF();
            path.computeBounds(pathBounds, true);
            // roundOut widens the float bounds to whole pixels, so anti-aliased edges are not cut
            // off.
            pathBounds.roundOut(bounds);
        } else {
            // The mask is stretched to the image size. Only its alpha matters, because the SRC_IN
            // step below replaces its colours with the image.
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            // The crop is found from the pixels the mask actually covered. If none have alpha, the
            // result is an empty Rect.
            bounds = opaqueBounds(full);
        }
        // The selection's alpha is in place; SRC_IN fills it with the image.
        Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0f, 0f, imagePaint);
        // Clips the crop to the image, since a shape can hang over an edge. It fails when nothing
        // overlaps, for example the empty Rect from a mask with no alpha, and then no bitmap is
        // returned.
        if (!bounds.intersect(0, 0, width, height)) {
            full.recycle();
            return null;
        }
        Bitmap cutout = Bitmap.createBitmap(full, bounds.left, bounds.top, bounds.width(), bounds.height());
        // createBitmap may return the very same object, so full is recycled only when a separate
        // crop was made.
        if (cutout != full) full.recycle();
        return cutout;
    }

    /** Bounds of the pixels with any alpha; empty when there are none. */
    public static Rect opaqueBounds(Bitmap bitmap) {
        int width = bitmap.getWidth();
        // Reads the whole image into one int array, one entry per pixel, so this costs width *
        // height ints of memory.
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        // Starts as an empty Rect: Rect.union replaces an empty rect with the first added one,
        // then grows from there.
        Rect bounds = new Rect(width, bitmap.getHeight(), 0, 0);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) == 0) continue;
            int x = i % width;
            int y = i / width;
            // A 1 x 1 rect per pixel, with right and bottom exclusive. In a width-10 image, index
            // 23 gives x 3, y 2 and grows the bounds to include Rect(3, 2, 4, 3).
            bounds.union(x, y, x + 1, y + 1);
        }
        // If no pixel had alpha, left is still width and right 0, so an empty Rect(0, 0, 0, 0) is
        // returned instead.
        return bounds.left < bounds.right ? bounds : new Rect();
    }

    /** The selection outline in image pixels. */
    @NonNull public Path selectionPath() {
        Path path = ShapePathFactory.createPath(shapeType, selectionWidth, selectionHeight);
        Matrix matrix = new Matrix();
        // Rotation comes before translation, so the factory path turns about its own origin before
        // being moved to the centre.
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        path.transform(matrix);
        return path;
    }

    /** View pixels per image pixel, fitting the image inside the padding. */
    public float imageScale() {
        Bitmap source = sourceBitmap;
        if (source == null) return 1f;
        // The smaller of the two ratios wins. For a 1080 x 1200 view, padding 48 and a 2000 x 1000
        // image: 984 / 2000 = 0.492 against 1104 / 1000 = 1.104, giving 0.492. A view smaller than
        // twice the padding gives zero or less, which callers check.
        return Math.min((getWidth() - 2 * padding) / source.getWidth(), (getHeight() - 2 * padding) / source.getHeight());
    }

    @Override public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = sourceBitmap;
        if (source == null || source.isRecycled()) return;
        float scale = imageScale();
        if (scale <= 0f) return;
        int width = source.getWidth();
        int height = source.getHeight();
        canvas.save();
        // Centres the scaled image in the view. After this and the scale below, drawing uses image
        // pixels.
        canvas.translate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0f, 0f, bitmapPaint);
        if (shapeMode) {
            Path path = selectionPath();
            Path outside = new Path(path);
            // The inverse fill covers everything outside the shape. The clip keeps that dimming on
            // the image instead of the whole view.
            outside.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.save();
            canvas.clipRect(0, 0, width, height);
            canvas.drawPath(outside, dimPaint);
            canvas.restore();
            // The width is divided by the canvas scale, so the outline stays about 2 dp on screen
            // whatever the image size.
            outlinePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density / scale);
            canvas.drawPath(path, outlinePaint);
        } else {
            // In mask mode the whole image is dimmed first, then the selected part is drawn over
            // it.
            canvas.drawRect(0, 0, width, height, dimPaint);
            Bitmap mask = autoMask != null ? autoMask : borrowedMask;
            if (mask != null && !mask.isRecycled()) {
                // The selected part is drawn again undimmed, cut by the mask's alpha.
                int layer = canvas.saveLayer(0, 0, width, height, null);
                canvas.drawBitmap(source, 0f, 0f, bitmapPaint);
                canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), maskPaint);
                canvas.restoreToCount(layer);
            }
        }
        canvas.restore();
    }

    @Override public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false in mask mode, or with no image, lets the touches pass to other views.
        if (!shapeMode || sourceBitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first finger starts a new gesture, so only here is the change flag
                // cleared.
                gestureChanged = false;
                startGesture(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger resets the references to the current pointers, so the pinch
                // starts from where both fingers are instead of jumping.
                startGesture(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted pointer is still in this event, so it is skipped and the gesture
                // continues from the fingers left down.
                startGesture(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                moveGesture(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureChanged) commit();
                break;
        }
        // Touches are consumed so that later events of the same gesture keep arriving here.
        return true;
    }

    /** Takes the reference values from the first two pointers, leaving out the one at skipIndex. */
    public void startGesture(MotionEvent event, int skipIndex) {
        int first = -1;
        int second = -1;
        // Stops as soon as two usable pointers are found; any third finger is ignored.
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skipIndex) continue;
            if (first < 0) first = i; else second = i;
        }
        // If the skipped pointer was the only one, the old references are kept.
        if (first < 0) return;
        twoFingers = second >= 0;
        if (twoFingers) {
            lastFocusX = (event.getX(first) + event.getX(second)) / 2f;
            lastFocusY = (event.getY(first) + event.getY(second)) / 2f;
            lastDistance = (float) Math.hypot(event.getX(second) - event.getX(first), event.getY(second) - event.getY(first));
            // atan2 gives the angle from the first pointer to the second, between -180 and 180
            // degrees.
            lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first)));
        } else {
            lastFocusX = event.getX(first);
            lastFocusY = event.getY(first);
        }
    }

    public void moveGesture(MotionEvent event) {
        Bitmap source = sourceBitmap;
        float scale = imageScale();
        if (source == null || scale <= 0f) return;
        boolean pinch = twoFingers && event.getPointerCount() >= 2;
        float focusX = pinch ? (event.getX(0) + event.getX(1)) / 2f : event.getX(0);
        float focusY = pinch ? (event.getY(0) + event.getY(1)) / 2f : event.getY(0);
        // The centre stays on the image.
        centerX = Math.max(0f, Math.min(source.getWidth(), centerX + (focusX - lastFocusX) / scale));
        centerY = Math.max(0f, Math.min(source.getHeight(), centerY + (focusY - lastFocusY) / scale));
        lastFocusX = focusX;
        lastFocusY = focusY;
        if (pinch) {
            float distance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (lastDistance > 0f && distance > 0f) {
                // The shape never shrinks below 16 image pixels nor grows past twice the image.
                float factor = distance / lastDistance;
                float maxSide = Math.max(source.getWidth(), source.getHeight()) * 2f;
                // The factor is held between two limits: one that keeps the shorter side at least
                // 16, and one that keeps the longer side at most maxSide. For a 100 x 50 selection
                // on an 800 x 600 image, the limits are 16 / 50 = 0.32 and 1600 / 100 = 16.
                // Fingers closing from 200 to 50 apart ask for 0.25, which becomes 0.32, giving 32
                // x 16.
                factor = Math.max(16f / Math.min(selectionWidth, selectionHeight),
                        Math.min(maxSide / Math.max(selectionWidth, selectionHeight), factor));
                selectionWidth *= factor;
                selectionHeight *= factor;
            }
            // Adds the change in finger angle since the last event. When the angle crosses ±180,
            // the step is nearly a full turn, which looks the same on screen.
            rotation = (rotation + angle - lastAngle) % 360f;
            lastDistance = distance;
            lastAngle = angle;
        }
        gestureChanged = true;
        invalidate();
    }

    public void commit() {
        // Nothing is reported while there is no image.
        if (listener != null && sourceBitmap != null) listener.onStateCommitted(getSelectionState());
    }
}
