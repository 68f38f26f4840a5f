/*
 * Keeps a sticker's bitmap, its horizontally flipped copy and a placement matrix. After every
 * matrix change it maps the ten source floats (four corners, then the centre) into mDstPoints.
 * Those mapped points are the shared state: scale and rotate pivot on the mapped centre, the frame
 * lines join the mapped corners, and each control button is centred on one mapped corner.
 * setSLSize gives the starting placement, onTouch is left to subclasses, and translate, scale and
 * rotate change the placement afterwards.
 */
package cn.com.garrivia.editimage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.com.garrivia.R;
import cn.com.garrivia.stickerview.BaseSticker;

/**
 * Base of ImageSticker: the bitmap and its mirror, the placement matrix with the mapped corners
 * (mDstPoints: the four corners clockwise from top-left, then the centre), focus, and the control
 * buttons on the corners of types "1" and "2": more top-left, delete top-right, zoom bottom-right,
 * copy bottom-left.
 */
public abstract class BaseImageSticker extends ImageStickerOptions {
    protected int mMode;
    protected boolean mFocus;
    protected final Matrix mMatrix = new Matrix();
    protected float[] mSrcPoints;
    public float[] mDstPoints;
    protected RectF mStickerBound;
    /**
     * Left null for the main sticker, which has no buttons; a null button has an empty hit area
     * and is not drawn.
     */
    protected Bitmap mMoreBitmap, mDelBitmap, mZoomBitmap, mCopyBitmap;

    /** The origin is the top-left corner on the view; -1 places the sticker by its type. */
    public BaseImageSticker(Context context, Bitmap bitmap, String type, float orix, float oriy, boolean isMirror) {
        mStickerType = type;
        mOrix = orix;
        mOriy = oriy;
        this.isMirror = isMirror;
        setBitmap(bitmap);
        if (!MAIN_STICKER.equals(type)) {
            mMoreBitmap = BaseSticker.drawableToBitmap(context, R.drawable.ic_sticker_control_more);
            mDelBitmap = BaseSticker.drawableToBitmap(context, R.drawable.ic_sticker_control_delete);
            mZoomBitmap = BaseSticker.drawableToBitmap(context, R.drawable.ic_sticker_control_zoom);
            mCopyBitmap = BaseSticker.drawableToBitmap(context, R.mipmap.ic_copy_sticker);
        }
    }

    public abstract void onTouch(MotionEvent event, boolean scaleEnable);

    private void setBitmap(Bitmap bitmap) {
        mCachedBitmap = bitmap;
        Matrix flip = new Matrix();
        flip.setScale(-1, 1);
        // The flip matrix mirrors left to right, and createBitmap with a matrix makes a new
        // bitmap, so both versions are kept.
        mMirrorCachedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, true);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        mSrcPoints = new float[]{0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        mDstPoints = mSrcPoints.clone();
        mStickerBound = new RectF(0, 0, w, h);
        notifyMatrixChanged();
    }

    /** Places the sticker in a view of the given size: the main one fitted and centred, others at their origin or by type. */
    public void setSLSize(int width, int height, float scale) {
        mMatrix.reset();
        float w = mCachedBitmap.getWidth();
        float h = mCachedBitmap.getHeight();
        if (MAIN_STICKER.equals(mStickerType)) {
            // Fits, then centres: a 2000 x 1000 bitmap in a 1000 x 800 view gives fit 0.5, an
            // image of 1000 x 500 and an offset of (0, 150). The main sticker ignores scale.
            float fit = Math.min(width / w, height / h);
            mMatrix.postScale(fit, fit);
            mMatrix.postTranslate((width - w * fit) / 2f, (height - h * fit) / 2f);
            notifyMatrixChanged();
            return;
        }
        // Both coordinates must differ from -1; a single -1 falls through to the placement by
        // type.
        if (mOrix != -1 && mOriy != -1) {
            mMatrix.postTranslate(mOrix, mOriy);
        } else if (WORD_STICKER.equals(mStickerType)) {
            // Centred horizontally with its bottom one bitmap height above the view's bottom:
            // height 800 and h 100 put the top at 600.
            mMatrix.postTranslate((width - w) / 2f, height - h * 2f);
        } else {
            mMatrix.postTranslate((width - w) / 2f, (height - h) / 2f);
        }
        notifyMatrixChanged();
        // Applied after the corners are mapped, so the scale pivots on the placed centre; zero or
        // a negative value means no scaling.
        float s = scale > 0 ? scale : 1f;
        scale(s, s);
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public void setMatrix(Matrix matrix) {
        // Neither setMatrix nor resetMatrix remaps mDstPoints, so call notifyMatrixChanged before
        // using the corners or pivoting.
        mMatrix.set(matrix);
    }

    public void resetMatrix() {
        mMatrix.reset();
    }

    /** Maps the corners again after the matrix changed. */
    public void notifyMatrixChanged() {
        mMatrix.mapPoints(mDstPoints, mSrcPoints);
    }

    public void translate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        notifyMatrixChanged();
    }

    public void scale(float sx, float sy) {
        mMatrix.postScale(sx, sy, mDstPoints[8], mDstPoints[9]);
        notifyMatrixChanged();
    }

    public void rotate(float degrees) {
        mMatrix.postRotate(degrees, mDstPoints[8], mDstPoints[9]);
        notifyMatrixChanged();
    }

    /** The bitmap's bounds in its own coordinates. */
    public RectF getStickerBitmapBound() {
        return mStickerBound;
    }

    public RectF getBitmapRectOnScreen() {
        // Copies the bound before mapping so mStickerBound stays in bitmap coordinates; with
        // rotation, the result is the axis-aligned box around the turned sticker.
        RectF rect = new RectF(mStickerBound);
        mMatrix.mapRect(rect);
        return rect;
    }

    public boolean isFocus() {
        return mFocus;
    }

    public void setFocus(boolean focus) {
        mFocus = focus;
    }

    public void setmirror() {
        isMirror = !isMirror;
    }

    public void updateBitmap(Bitmap bitmap) {
        updateBitmap(bitmap, false);
    }

    /** Replaces the bitmap; with protectBound the sticker keeps its size on the view. */
    public void updateBitmap(Bitmap bitmap, boolean protectBound) {
        float oldW = mCachedBitmap.getWidth();
        float oldH = mCachedBitmap.getHeight();
        setBitmap(bitmap);
        if (protectBound) {
            // Pre-scaling by old size over new size draws the new bitmap over the same area: 400 x
            // 200 replaced by 800 x 400 gives a 0.5 pre-scale.
            mMatrix.preScale(oldW / bitmap.getWidth(), oldH / bitmap.getHeight());
            notifyMatrixChanged();
        }
    }

    /** Hands the text, filter, beauty and alpha settings on to the copy. */
    public void copyStyle(ImageSticker copy) {
        copy.mText = mText;
        copy.mTextAllOptions = mTextAllOptions;
        copy.filterType = filterType;
        copy.beautySmooth = beautySmooth;
        copy.beautyWhite = beautyWhite;
        copy.alphaRatio = alphaRatio;
    }

    private RectF controlBound(Bitmap control, int corner) {
        float x = mDstPoints[corner * 2];
        float y = mDstPoints[corner * 2 + 1];
        // The button is a square of its bitmap's width centred on the corner, and corner i reads
        // mDstPoints[2i] and mDstPoints[2i + 1].
        float half = control == null ? 0 : control.getWidth() / 2f;
        return new RectF(x - half, y - half, x + half, y + half);
    }

    public RectF getMoreBitmapBound() {
        return controlBound(mMoreBitmap, 0);
    }

    public RectF getDelBitmapBound() {
        return controlBound(mDelBitmap, 1);
    }

    public RectF getZoomBitmapBound() {
        return controlBound(mZoomBitmap, 2);
    }

    public boolean hitCopyButton(float x, float y) {
        // For a null copy bitmap the bound is empty, and RectF.contains returns false for an empty
        // rect.
        return controlBound(mCopyBitmap, 3).contains(x, y);
    }

    /** Draws the bitmap, and for a focused sticker its frame and control buttons. */
    public void onDraw(Canvas canvas, Paint paint) {
        Bitmap bitmap = getCurrentBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // alphaRatio from 0 to 1 becomes a paint alpha from 0 to 255: 0.5 gives Math.round(127.5)
        // = 128.
        bitmapPaint.setAlpha(Math.round(alphaRatio * 255));
        canvas.drawBitmap(bitmap, mMatrix, bitmapPaint);
        if (!mFocus || MAIN_STICKER.equals(mStickerType)) {
            return;
        }
        float[] p = mDstPoints;
        for (int i = 0; i < 4; i++) {
            // Wraps the last corner back to the first so the four lines close the outline.
            int j = (i + 1) % 4;
            canvas.drawLine(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], paint);
        }
        Bitmap[] controls = {mMoreBitmap, mDelBitmap, mZoomBitmap, mCopyBitmap};
        for (int i = 0; i < 4; i++) {
            if (controls[i] != null) {
                RectF bound = controlBound(controls[i], i);
                canvas.drawBitmap(controls[i], bound.left, bound.top, null);
            }
        }
    }
}
