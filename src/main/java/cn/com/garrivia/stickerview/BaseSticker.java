/*
 * Holds one sticker's bitmaps and its placement matrix, draws it with an optional frame and four
 * corner controls, and swaps in new bitmaps without losing queued work. Every geometry change
 * (scale, rotate, translate, setMatrix, restoreTransform, setSize) ends in syncProperties, which
 * maps the corner and center points through the matrix, writes origin, scale and rotation back
 * into the shared StickerProperties, and invalidates the bound layout when one is set. Filter,
 * beauty and alpha changes snapshot the settings into a StickerRenderTask run on one shared
 * background thread. Bitmap updates and release bump version and then call flushPending, which on
 * the main thread marks that version applied and runs actions queued by runAfterUpdate.
 */
package cn.com.garrivia.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.com.garrivia.stickerview.text.TextAnimationEvaluator;
import cn.com.garrivia.stickerview.utils.BitmapReaper;
import strings.StringBuilds;
import app.task.ActivityTask;
import app.tasks.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 贴纸封装类
 */

public abstract class BaseSticker {

    /**
     * Shared by every sticker; lets background callers post work onto the main looper, where
     * appliedVersion and pendingActions are read and written.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread for all stickers, so render tasks submitted by applyFilters run one at a
     * time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(7));
    protected static final int MODE_NONE = 0;
    protected static final int MODE_SINGLE = 1;
    protected static final int MODE_MULTIPLE = 2;
    /**
     * Distance, in canvas units, that the frame and control icons are pushed outward from each
     * corner for non-zero types.
     */
    public static final int CONTROL_PADDING = 30;

    /**
     * Shared with callers; syncProperties overwrites its origin, scale and rotation after each
     * transform, so those fields follow the matrix rather than drive it.
     */
    protected final StickerProperties properties;
    protected int mMode;

    public final Matrix matrix;
    /**
     * Ten values: the four corners clockwise from top-left, then the center at indices 8 and 9, in
     * bitmap coordinates; dstPoints holds the same points after the matrix.
     */
    public float[] srcPoints;
    public float[] dstPoints;
    public RectF bounds;
    /**
     * Pivot for scale and rotate, refreshed from dstPoints[8] and dstPoints[9] in syncProperties,
     * so it tracks the sticker's current on-screen center.
     */
    public final PointF center;
    /**
     * Scratch buffer for Matrix.getValues; restoreTransform and syncProperties both reuse it, and
     * each reads it right after filling it.
     */
    public final float[] matrixValues = new float[9];

    /**
     * Immutable ARGB_8888 copy kept apart from properties.bitmap, which updateBitmap replaces; it
     * changes only in updateTextBitmap or when useCurrentBitmapAsOriginal is true. mirroredBitmap
     * is its horizontal flip.
     */
    public Bitmap originalBitmap;
    public Bitmap mirroredBitmap;

    /**
     * Created only when properties.type is non-zero; for type 0 these and the bounds below stay
     * null.
     */
    public Bitmap moreControl;
    public Bitmap deleteControl;
    public Bitmap zoomControl;
    public Bitmap copyControl;

    /**
     * Hit areas for the four controls, recomputed on each focused draw so they sit around the
     * drawn icons.
     */
    public RectF moreBounds;
    public RectF deleteBounds;
    public RectF zoomBounds;
    public RectF copyBounds;

    /**
     * Used only for the yellow type-0 outline; other drawing uses the Paint the caller passes in.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Incremented on every bitmap change; queued actions wait until the latest change is applied.
    public final AtomicInteger version = new AtomicInteger();
    /**
     * Last version whose update has been applied on the main thread; compared against version in
     * runAfterUpdate and set only in flushPending.
     */
    public int appliedVersion;
    /**
     * Actions waiting for appliedVersion to catch up with version; touched only on the main
     * thread.
     */
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    /**
     * Set by initPosition; until then setSize puts back the stored origin, scale and rotation that
     * syncProperties would overwrite.
     */
    public boolean initialized;
    /**
     * When set, every syncProperties and text update invalidates its layout and notifies the
     * layout's change listener.
     */
    public StickerBinding layoutBinding;

    /**
     * Fails fast on null input. properties.bitmap keeps the given instance while originalBitmap is
     * an immutable copy, and each gets its own mirrored version.
     */
    public BaseSticker(Context context, Bitmap bitmap, StickerProperties stickerProperties) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap == null");
        }
        if (stickerProperties == null) {
            throw new IllegalArgumentException("stickerProperties == null");
        }
        properties = stickerProperties;
        properties.bitmap = bitmap;
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        properties.mirroredBitmap = mirrorBitmap(bitmap);
        mirroredBitmap = mirrorBitmap(originalBitmap);
        // matrix and center must exist before setSize, because its syncProperties call maps points
        // into them.
        matrix = new Matrix();
        center = new PointF();
        setSize(bitmap.getWidth(), bitmap.getHeight());
        if (properties.type != 0) {
            moreControl = drawableToBitmap(context, StickerResources.drawable.ic_sticker_control_more);
            deleteControl = drawableToBitmap(context, StickerResources.drawable.ic_sticker_control_delete);
            zoomControl = drawableToBitmap(context, StickerResources.drawable.ic_sticker_control_zoom);
            copyControl = drawableToBitmap(context, StickerResources.mipmap.ic_copy_sticker);
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            // Initial hit areas are centered on the corners of the untransformed bitmap: more at
            // top-left, delete at top-right, zoom at bottom-right, copy at bottom-left;
            // drawControlBar moves them once the sticker is drawn focused.
            moreBounds = centeredRect(moreControl, 0, 0);
            deleteBounds = centeredRect(deleteControl, bitmapWidth, 0);
            zoomBounds = centeredRect(zoomControl, bitmapWidth, bitmapHeight);
            copyBounds = centeredRect(copyControl, 0, bitmapHeight);
        }
        // Renders only when some setting differs from its default: any filter, either beauty
        // level, or alpha more than 0.001 away from 1.
        if (properties.filterType != 0 || properties.beautySmooth != 0 || properties.beautyWhiteSkin != 0 || Math.abs(properties.alpha - 1.0F) > 0.001F) {
            applyFilters();
        }
    }

    /**
     * Rebuilds the source points and bounds for a bitmap of the new size and remaps them through
     * the existing matrix, so the matrix is kept but the corners move. Origin, scale and rotation
     * are read first because syncProperties overwrites them from the matrix; before initPosition
     * those stored values are written back so initPosition can restore them.
     */
    public final void setSize(int width, int height) {
        float x = this.properties.originX;
        float y = this.properties.originY;
        float scale = this.properties.scale;
        float rotate = this.properties.rotation;
        this.srcPoints = new float[]{0.0F, 0.0F, (float)width, 0.0F, (float)width, (float)height, 0.0F, (float)height, (float)width / 2.0F, (float)height / 2.0F};
        this.dstPoints = (float[])this.srcPoints.clone();
        this.bounds = new RectF(0.0F, 0.0F, (float)width, (float)height);
        this.syncProperties();
        if (!this.initialized) {
            this.properties.setOrigin(x, y);
            this.properties.setScale(scale);
            this.properties.setRotation(rotate);
        }
    }

    /**
     * Places the sticker inside a view of the given size. Type 0 covers or stretches over the view,
     * other types restore a stored origin or are centered (type 1) or placed near the bottom (type 2).
     */
    public final void initPosition(int viewWidth, float initialScale, int viewHeight) {
        this.initialized = true;
        float rotation = this.properties.rotation;
        int type = this.properties.type;
        if (type == 0) {
            // Stretch scales each axis on its own, so the bitmap fills the view exactly and may be
            // distorted; no rotation is applied.
            if (this.properties.isStretchMainToFit()) {
                this.matrix.reset();
                this.matrix.setScale((float) viewWidth / this.properties.bitmap.getWidth(), (float) viewHeight / this.properties.bitmap.getHeight());
                this.syncProperties();
                return;
            }
            float width = viewWidth;
            float height = viewHeight;
            // Cover scale takes the larger ratio, so the bitmap fills both dimensions and
            // overflows one. Example: view 1080x1920 and bitmap 1000x1000 give max(1.08, 1.92) =
            // 1.92, and dy = (1920 - 1920) / 2 = 0.
            float coverScale = Math.max(width / this.properties.bitmap.getWidth(), height / this.properties.bitmap.getHeight());
            float dx = StringBuilds.computeQuotient(this.properties.bitmap.getWidth(), coverScale, width, 2.0F);
            float dy = (height - this.properties.bitmap.getHeight() * coverScale) / 2.0F;
            this.matrix.reset();
            this.matrix.setScale(coverScale, coverScale);
            this.matrix.postTranslate(dx, dy);
            this.syncProperties();
            return;
        }
        if (type == 1) {
            // -1 in both coordinates marks no stored origin; a stored one is restored with
            // initialScale, not properties.scale, and restoreTransform applies the rotation
            // itself.
            if (this.properties.originX != -1.0F && this.properties.originY != -1.0F) {
                this.restoreTransform(this.properties.originX, this.properties.originY, initialScale, rotation);
                return;
            }
            float width = viewWidth;
            float height = viewHeight;
            // Centers first, so the scale below pivots on the view center that syncProperties has
            // written into center.
            this.translate(width / 2.0F - this.properties.bitmap.getWidth() / 2.0F, height / 2.0F - this.properties.bitmap.getHeight() / 2.0F);
            // Caps the scale so the sticker takes at most half the view in each dimension, with a
            // floor of 0.001. Example: view 1000x2000 and bitmap 800x400 give min(500/800,
            // 1000/400) = 0.625, so an initialScale of 1 becomes 0.625.
            float fitScale = Math.min(width * 0.5F / this.properties.bitmap.getWidth(), height * 0.5F / this.properties.bitmap.getHeight());
            float finalScale = Math.max(0.001F, Math.min(sanitizeScale(initialScale), fitScale));
            this.scale(finalScale, finalScale);
        } else if (type == 2) {
            if (this.properties.originX != -1.0F && this.properties.originY != -1.0F) {
                this.restoreTransform(this.properties.originX, this.properties.originY, initialScale, rotation);
                return;
            }
            // Centers horizontally and puts the top edge two bitmap heights above the view bottom;
            // view height 2000 and bitmap height 100 place it from y 1800 to 1900 before scaling
            // around its center.
            this.translate(((float) viewWidth - this.properties.bitmap.getWidth()) / 2.0F, viewHeight - this.properties.bitmap.getHeight() * 2.0F);
            float textScale = sanitizeScale(initialScale);
            this.scale(textScale, textScale);
        }
        // Reached by non-zero types without a stored origin; a type other than 1 or 2 gets only
        // this rotation.
        if (Math.abs(rotation) > 0.001F) {
            this.rotate(rotation);
        }
    }

    /**
     * Rebuilds the matrix from scale and rotation, then moves the top-left corner to (x, y).
     */
    public final void restoreTransform(float x, float y, float scale, float rotation) {
        // Starts from a clean matrix so earlier transforms don't accumulate; the intermediate
        // syncProperties updates center so rotate pivots on the scaled bitmap's center.
        float finalScale = sanitizeScale(scale);
        this.matrix.reset();
        this.matrix.setScale(finalScale, finalScale);
        this.syncProperties();
        if (Math.abs(rotation) > 0.001F) {
            this.rotate(rotation);
        }
        // Where the rotated top-left corner landed; adding the difference to the translation terms
        // (indices 2 and 5) moves the whole sticker. Example: corner at (10, -5) with target (100,
        // 200) adds 90 and 205.
        float dx = x - this.dstPoints[0];
        float dy = y - this.dstPoints[1];
        this.matrix.getValues(this.matrixValues);
        this.matrixValues[2] += dx;
        this.matrixValues[5] += dy;
        this.matrix.setValues(this.matrixValues);
        this.syncProperties();
    }

    /**
     * Returns a copy, so callers can't change the points the frame and controls are drawn from.
     */
    public float[] getDstPoints() {
        return (float[])this.dstPoints.clone();
    }

    /**
     * Copies the values, so later changes to the argument don't reach this sticker.
     */
    public void setMatrix(Matrix matrix) {
        if (null == matrix) {
            throw new IllegalArgumentException("matrix == null");
        } else {
            this.matrix.set(matrix);
            this.syncProperties();
        }
    }

    /**
     * Clamps to [0, 1] and re-renders only when the change exceeds 0.001; 1.5 becomes 1 and does
     * nothing if alpha is already 1.
     */
    public void setAlpha(float alpha) {
        float finalAlpha = Math.max(0.0F, Math.min(1.0F, alpha));
        if (Math.abs(finalAlpha - this.properties.alpha) > 0.001F) {
            this.properties.setAlpha(finalAlpha);
            this.applyFilters();
        }

    }

    public void setFilterType(int type) {
        if (this.properties.filterType != type) {
            this.properties.setFilterType(type);
            this.applyFilters();
        }
    }

    public void setBeauty(int smooth, int whiteSkin) {
        if (smooth != this.properties.beautySmooth || whiteSkin != this.properties.beautyWhiteSkin) {
            this.properties.setBeauty(smooth, whiteSkin);
            this.applyFilters();
        }
    }

    /**
     * Reads the settings here on the calling thread and hands them with the new version to a task
     * on the shared executor, so later changes can't alter what a queued task renders. Raising
     * version also makes runAfterUpdate queue actions until a flushPending with a matching version
     * runs.
     */
    public final void applyFilters() {
        int local = this.version.incrementAndGet();
        int filterId = this.properties.filterType;
        int smooth = this.properties.beautySmooth;
        int whiteSkin = this.properties.beautyWhiteSkin;
        float alpha = this.properties.alpha;
        boolean beautySupported = this.properties.beautySupported;

        StickerRenderTask bitmapTask = new StickerRenderTask(this, local, beautySupported, smooth, whiteSkin, filterId, alpha);
        executor.submit(bitmapTask);
    }

    /**
     * Scales around the current center, so the sticker grows in place rather than from its
     * top-left corner; rotate pivots the same way.
     */
    public void scale(float sx, float sy) {
        this.matrix.postScale(sx, sy, this.center.x, this.center.y);
        this.syncProperties();
    }

    public void rotate(float degrees) {
        this.matrix.postRotate(degrees, this.center.x, this.center.y);
        this.syncProperties();
    }

    public void translate(float dx, float dy) {
        this.matrix.postTranslate(dx, dy);
        this.syncProperties();
    }

    /**
     * Returns the live matrix; changes made through it skip syncProperties, so dstPoints, center
     * and the properties keep their old values until the next transform.
     */
    public Matrix getMatrix() {
        return this.matrix;
    }

    public StickerProperties getProperties() {
        return this.properties;
    }

    /**
     * Draws nothing, controls included, while hidden or while the current bitmap is null or
     * recycled.
     */
    public final void drawSticker(Canvas canvas, Paint paint, float animProgress, boolean enableControlBar) {
        Bitmap bitmap = this.properties.getCurrentBitmap();
        if (this.properties.visible && null != bitmap && !bitmap.isRecycled()) {
            this.drawOriginalSticker(canvas, paint, bitmap, animProgress);
            this.drawControlBar(canvas, paint, enableControlBar);
        }
    }

    private void drawOriginalSticker(Canvas canvas, Paint paint, Bitmap bitmap, float animProgress) {
        // Eraser mode hides the bitmap itself while the frame can still be drawn.
        if (!this.properties.eraserMode) {
            Matrix renderMatrix = this.matrix;
            int originalAlpha = paint.getAlpha();
            int textAnimationType = this.properties.getTextProperties().getTextAnimationType();
            // Text animation applies only to type 2 with a non-negative progress and a non-zero
            // animation type; the evaluated matrix replaces the sticker matrix for this draw only.
            if (this.properties.type == 2 && animProgress >= 0.0F && textAnimationType != 0) {
                renderMatrix = TextAnimationEvaluator.evaluateMatrix(renderMatrix, textAnimationType, animProgress, bitmap.getWidth(), bitmap.getHeight());
                paint.setAlpha(Math.round(originalAlpha * TextAnimationEvaluator.evaluateAlpha(textAnimationType, animProgress)));
            }
            canvas.drawBitmap(bitmap, renderMatrix, paint);
            // The caller's paint is reused across draws, so its alpha is put back after any
            // animated fade.
            paint.setAlpha(originalAlpha);
        }
    }

    private void drawControlBar(Canvas canvas, Paint paint, boolean enableControlBar) {
        if (enableControlBar && this.properties.focused) {
            // Type 0 gets a 4-pixel yellow outline on the exact corners, drawn with this sticker's
            // own paint and no controls.
            if (this.properties.type == 0) {

                this.paint.setColor(android.graphics.Color.YELLOW);
                this.paint.setStrokeWidth(4.0f);
                this.paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(this.dstPoints[0], this.dstPoints[1], this.dstPoints[2], this.dstPoints[3], this.paint);
                canvas.drawLine(this.dstPoints[2], this.dstPoints[3], this.dstPoints[4], this.dstPoints[5], this.paint);
                canvas.drawLine(this.dstPoints[4], this.dstPoints[5], this.dstPoints[6], this.dstPoints[7], this.paint);
                canvas.drawLine(this.dstPoints[6], this.dstPoints[7], this.dstPoints[0], this.dstPoints[1], this.paint);
            } else {
                // Other types get a frame pushed CONTROL_PADDING outward from each corner along
                // the screen x and y axes, whatever the rotation, drawn with the caller's paint.
                canvas.drawLine(this.dstPoints[0] - (float)CONTROL_PADDING, this.dstPoints[1] - (float)CONTROL_PADDING, this.dstPoints[2] + (float)CONTROL_PADDING, this.dstPoints[3] - (float)CONTROL_PADDING, paint);
                canvas.drawLine(this.dstPoints[2] + (float)CONTROL_PADDING, this.dstPoints[3] - (float)CONTROL_PADDING, this.dstPoints[4] + (float)CONTROL_PADDING, this.dstPoints[5] + (float)CONTROL_PADDING, paint);
                canvas.drawLine(this.dstPoints[4] + (float)CONTROL_PADDING, this.dstPoints[5] + (float)CONTROL_PADDING, this.dstPoints[6] - (float)CONTROL_PADDING, this.dstPoints[7] + (float)CONTROL_PADDING, paint);
                canvas.drawLine(this.dstPoints[6] - (float)CONTROL_PADDING, this.dstPoints[7] + (float)CONTROL_PADDING, this.dstPoints[0] - (float)CONTROL_PADDING, this.dstPoints[1] - (float)CONTROL_PADDING, paint);

                // Icons and their hit areas are centered on the padded corners; the bounds are
                // reset on each draw so taps are tested against where the icons were last drawn,
                // and in eraser mode they keep their previous positions.
                if(!this.properties.eraserMode){
                    canvas.drawBitmap(this.moreControl, this.dstPoints[0] - (float)this.moreControl.getWidth() / 2.0F - (float)CONTROL_PADDING, this.dstPoints[1] - (float)this.moreControl.getHeight() / 2.0F - (float)CONTROL_PADDING, paint);
                    canvas.drawBitmap(this.deleteControl, this.dstPoints[2] - (float)this.deleteControl.getWidth() / 2.0F + (float)CONTROL_PADDING, this.dstPoints[3] - (float)this.deleteControl.getHeight() / 2.0F - (float)CONTROL_PADDING, paint);
                    canvas.drawBitmap(this.zoomControl, this.dstPoints[4] - (float)this.zoomControl.getWidth() / 2.0F + (float)CONTROL_PADDING, this.dstPoints[5] - (float)this.zoomControl.getHeight() / 2.0F + (float)CONTROL_PADDING, paint);
                    canvas.drawBitmap(this.copyControl, this.dstPoints[6] - (float)this.copyControl.getWidth() / 2.0F - (float)CONTROL_PADDING, this.dstPoints[7] - (float)this.copyControl.getHeight() / 2.0F + (float)CONTROL_PADDING, paint);
                    this.copyBounds.set(this.dstPoints[6] - (float)CONTROL_PADDING - (float) this.copyControl.getWidth() / 2, this.dstPoints[7] +  (float)CONTROL_PADDING - (float)this.copyControl.getHeight() / 2, this.dstPoints[6] - (float)CONTROL_PADDING + (float) this.copyControl.getWidth() / 2, this.dstPoints[7] +  (float)CONTROL_PADDING + (float)this.copyControl.getHeight() / 2);
                    this.moreBounds.set(this.dstPoints[0] - (float)CONTROL_PADDING - (float) this.moreControl.getWidth() / 2, this.dstPoints[1] - (float)this.moreControl.getHeight() / 2 -  (float)CONTROL_PADDING, this.dstPoints[0] - (float)CONTROL_PADDING + (float) this.moreControl.getWidth() / 2, this.dstPoints[1] +  (float)this.moreControl.getHeight() / 2 -  (float)CONTROL_PADDING);
                    this.deleteBounds.set(this.dstPoints[2] +  (float)CONTROL_PADDING - (float)this.deleteControl.getWidth() / 2, this.dstPoints[3] - (float)CONTROL_PADDING - (float)this.deleteControl.getHeight() / 2, this.dstPoints[2] +  (float)CONTROL_PADDING + (float)this.deleteControl.getWidth() / 2, this.dstPoints[3] - (float)CONTROL_PADDING + (float)this.deleteControl.getHeight() / 2);
                    this.zoomBounds.set(this.dstPoints[4] +  (float)CONTROL_PADDING - (float)this.zoomControl.getWidth() / 2, this.dstPoints[5] +  (float)CONTROL_PADDING - (float)this.zoomControl.getHeight() / 2, this.dstPoints[4] +  (float)CONTROL_PADDING + (float)this.zoomControl.getWidth() / 2, this.dstPoints[5] +  (float)CONTROL_PADDING + (float)this.zoomControl.getHeight() / 2);

                }

            }
        }
    }

    /**
     * Picks the untouched original in the orientation the mirrored flag asks for.
     */
    public Bitmap getOriginalOpaqueBitmap() {
        return properties.mirrored ? mirroredBitmap : originalBitmap;
    }

    public Bitmap getOriginalOpaqueBitmapWithoutMirror() {
        return originalBitmap;
    }

    /**
     * Bumps version so the release counts as the newest change, hands every bitmap to
     * BitmapReaper, and drops the layout binding so later syncProperties calls no longer
     * invalidate or notify. flushPending then handles any actions queued for this final version.
     */
    public void release() {
        int local = version.incrementAndGet();
        layoutBinding = null;
        BitmapReaper.enqueue(properties.bitmap);
        BitmapReaper.enqueue(properties.mirroredBitmap);
        BitmapReaper.enqueue(originalBitmap);
        BitmapReaper.enqueue(mirroredBitmap);
        BitmapReaper.enqueue(deleteControl);
        BitmapReaper.enqueue(zoomControl);
        BitmapReaper.enqueue(moreControl);
        BitmapReaper.enqueue(copyControl);
        flushPending(local);
    }

    public synchronized void updateBitmap(Bitmap newBitmap) {
        updateBitmap(newBitmap, false);
    }

    /**
     * Replaces both the displayed and the original bitmaps with the new text image, storing
     * newBitmap in the base slot whatever the mirrored flag, then resizes, stores the text and
     * redraws.
     */
    public synchronized void updateTextBitmap(Bitmap newBitmap, String text) {
        checkBitmap(newBitmap);
        int local = version.incrementAndGet();
        Bitmap newMirrored = mirrorBitmap(newBitmap);
        replaceBitmaps(newBitmap, newMirrored);
        // Copy and flip are made before the old originals are reaped, and recycleIfUnused skips
        // any bitmap that is one of the new ones.
        Bitmap originalCopy = newBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap originalMirrored = mirrorBitmap(originalCopy);
        recycleIfUnused(originalBitmap, originalCopy, originalMirrored);
        recycleIfUnused(mirroredBitmap, originalCopy, originalMirrored);
        originalBitmap = originalCopy;
        mirroredBitmap = originalMirrored;
        // setSize keeps the matrix, so the sticker stays in place while its corners follow the new
        // width and height.
        setSize(newBitmap.getWidth(), newBitmap.getHeight());
        properties.setText(text);
        if (this.layoutBinding != null) {
            this.layoutBinding.layout.invalidate();
            if (this.layoutBinding.layout.stickerChangedListener != null) {
                this.layoutBinding.layout.stickerChangedListener.onStickerChanged(this.layoutBinding.sticker);
            }
        }
        flushPending(local);
    }

    /**
     * When mirrored, newBitmap is stored as the mirrored version and its flip as the base,
     * otherwise the other way round. The originals change only when useCurrentBitmapAsOriginal is
     * true, making an immutable copy of the new base the new original. Shares its monitor with
     * updateTextBitmap and copyBitmap.
     */
    public synchronized void updateBitmap(Bitmap newBitmap, boolean useCurrentBitmapAsOriginal) {
        checkBitmap(newBitmap);
        int local = version.incrementAndGet();
        Bitmap currentBitmap;
        Bitmap currentMirrored;
        if (properties.mirrored) {
            currentBitmap = mirrorBitmap(newBitmap);
            currentMirrored = newBitmap;
        } else {
            currentBitmap = newBitmap;
            currentMirrored = mirrorBitmap(newBitmap);
        }
        replaceBitmaps(currentBitmap, currentMirrored);
        if (useCurrentBitmapAsOriginal) {
            Bitmap originalCopy = currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
            Bitmap originalMirrored = mirrorBitmap(originalCopy);
            recycleIfUnused(originalBitmap, originalCopy, originalMirrored);
            recycleIfUnused(mirroredBitmap, originalCopy, originalMirrored);
            originalBitmap = originalCopy;
            mirroredBitmap = originalMirrored;
        }
        setSize(currentBitmap.getWidth(), currentBitmap.getHeight());
        flushPending(local);
    }

    /**
     * Old bitmaps are reaped only when they are not the same objects as the replacements, so
     * passing properties.bitmap back in keeps it alive.
     */
    public final void replaceBitmaps(Bitmap currentBitmap, Bitmap currentMirrored) {
        recycleIfUnused(properties.bitmap, currentBitmap, currentMirrored);
        recycleIfUnused(properties.mirroredBitmap, currentBitmap, currentMirrored);
        properties.bitmap = currentBitmap;
        properties.mirroredBitmap = currentMirrored;
    }

    /**
     * Skips null, already recycled bitmaps, and any bitmap identical to either of the two being
     * kept.
     */
    public static void recycleIfUnused(Bitmap bitmap, Bitmap currentBitmap, Bitmap currentMirrored) {
        if (bitmap != null && bitmap != currentBitmap && bitmap != currentMirrored && !bitmap.isRecycled()) {
            BitmapReaper.enqueue(bitmap);
        }
    }

    /**
     * Preconditions for an update: the new bitmap is present and not recycled, and the sticker
     * still has a current bitmap.
     */
    public final void checkBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap == null");
        } else if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap is recycled");
        } else if (properties.bitmap == null) {
            throw new IllegalStateException("current bitmap is null");
        }
    }

    /**
     * Only flips the flag; both orientations already exist, so no bitmap work is done.
     */
    public void toggleMirror() {
        properties.setMirrored(!properties.mirrored);
    }

    /**
     * Runs the task on the main thread, or queues it until the latest bitmap update has been applied.
     */
    public final void runAfterUpdate(Runnable task) {
        // Off the main thread the task is posted, wrapped, to the main handler and handled there
        // later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ActivityTask(21, this, task));
            return;
        }
        // No update in flight: appliedVersion has caught up with version.
        if (appliedVersion >= version.get()) {
            task.run();
        } else {
            pendingActions.add(task);
        }
    }

    /**
     * Marks the given version as applied and runs queued actions, unless a newer update has started.
     */
    public final void flushPending(int local) {
        // Off the main thread it posts a task carrying local to the main handler instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new StickerInvalidateTask(this, local, 0));
            return;
        }
        // A newer update has started and its own flushPending will mark it applied and run the
        // queue. Example: with versions 4 and 5 in flight, flushPending(4) returns here and only
        // flushPending(5) runs the actions.
        if (local != version.get()) {
            return;
        }
        appliedVersion = local;
        if (pendingActions.isEmpty()) {
            return;
        }
        // Copies and clears before running, so an action that triggers another update and queues
        // more work adds to a fresh list rather than the one being iterated.
        ArrayList<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        java.util.Iterator<Runnable> iterator = actions.iterator();
        while (iterator.hasNext()) {
            Runnable action = iterator.next();
            action.run();
        }
    }

    public final void syncProperties() {
        this.matrix.mapPoints(this.dstPoints, this.srcPoints);
        this.center.set(this.dstPoints[8], this.dstPoints[9]);
        // Origin is rounded to two decimals and values within 0.5 of zero snap to 0; 0.337 becomes
        // 0.34 and then 0, while 12.346 becomes 12.35.
        float originX = (float)Math.round(this.dstPoints[0] * 100.0F) / 100.0F;
        float originY = (float)Math.round(this.dstPoints[1] * 100.0F) / 100.0F;
        if (originX > -0.5F && originX < 0.5F) {
            originX = 0.0F;
        }

        if (originY > -0.5F && originY < 0.5F) {
            originY = 0.0F;
        }

        this.properties.setOrigin(originX, originY);
        this.matrix.getValues(this.matrixValues);
        // Index 0 is the x scale term and index 3 the y skew term, which for scale s and rotation
        // t equal s*cos t and s*sin t; their length gives s and atan2 gives t in degrees. Example:
        // s = 2, t = 90 gives terms 0 and 2, hence scale 2 and rotation 90.
        float scaleX = this.matrixValues[0];
        float skewY = this.matrixValues[3];
        this.properties.setScale((float)Math.sqrt((double)(scaleX * scaleX + skewY * skewY)));
        this.properties.setRotation((float)Math.toDegrees(Math.atan2((double)skewY, (double)scaleX)));
        if (this.layoutBinding != null) {
            StickerLayout layout = this.layoutBinding.layout;
            layout.invalidate();
            if (layout.stickerChangedListener != null) {
                layout.stickerChangedListener.onStickerChanged(this.layoutBinding.sticker);
            }
        }

    }

    /**
     * Returns the same bitmap when alpha is within 0.001 of 1, otherwise a new ARGB_8888 bitmap
     * drawn at that opacity, so callers can't assume a new instance. Example: 0.5 gives paint
     * alpha round(127.5) = 128.
     */
    public static Bitmap applyAlpha(Bitmap bitmap, float alpha) {
        if (Math.abs(alpha - 1.0F) <= 0.001F) {
            return bitmap;
        }
        Bitmap filteredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        filteredBitmap.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(filteredBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(alpha * 255.0F));
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        return filteredBitmap;
    }

    /**
     * Zero, negative, NaN and infinite scales fall back to 1.
     */
    public static float sanitizeScale(float scale) {
        return scale > 0.0F && !Float.isNaN(scale) && !Float.isInfinite(scale) ? scale : 1.0F;
    }

    /**
     * Returns a rect of the bitmap's size centered on the point (left, top).
     */
    public static RectF centeredRect(Bitmap bitmap, float left, float top) {
        float halfWidth = bitmap.getWidth() / 2.0F;
        float halfHeight = bitmap.getHeight() / 2.0F;
        return new RectF(left - halfWidth, top - halfHeight, left + halfWidth, top + halfHeight);
    }

    /**
     * Throws IllegalStateException when the resource gives no drawable. The wrapped drawable is
     * mutated so setting its bounds doesn't touch the shared instance, and sizes are at least 1
     * because intrinsic size is -1 for drawables without one.
     */
    public static Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            throw new IllegalStateException(StringBuilds.concatIntWithString(resId, "Sticker control drawable is missing: "));
        } else {
            drawable = DrawableCompat.wrap(drawable).mutate();
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Flips horizontally about the bitmap's center into a new filtered bitmap; null or recycled
     * input throws rather than returning null.
     */
    public static Bitmap mirrorBitmap(Bitmap sourceBitmap) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0F, 1.0F, width / 2.0F, height / 2.0F);
            return Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
        }

        throw new IllegalArgumentException("sourceBitmap is unavailable");
    }

    /**
     * Gives a mutable copy of the unmirrored original, or null when it is missing or recycled;
     * synchronized so it doesn't read originalBitmap while an update swaps it.
     */
    public final synchronized Bitmap copyBitmap() {
        if (this.originalBitmap != null && !this.originalBitmap.isRecycled()) {
            return this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        return null;
    }

}
