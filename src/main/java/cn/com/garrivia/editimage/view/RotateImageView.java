/*
 * Holds the host activity's main bitmap and an integer angle. reset fetches the bitmap and zeroes
 * the angle, rotateImage only stores a new angle, and every draw rebuilds the matrix from both.
 * onDraw scales by the rotated bounding box so the picture fits, and nothing is drawn until reset
 * has found a bitmap.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.garrivia.editimage.EditImageActivity;

/**
 * Rotate tool preview: shows the editor's main bitmap turned by the slider's angle, scaled so the
 * whole turned picture fits the view.
 */
public class RotateImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private int rotateAngle;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts again from no rotation on the host's current main bitmap. */
    public void reset() {
        rotateAngle = 0;
        // Outside an EditImageActivity the bitmap becomes null, so the view draws nothing.
        bitmap = getContext() instanceof EditImageActivity
                ? ((EditImageActivity) getContext()).getMainBit() : null;
        invalidate();
    }

    public void rotateImage(int angle) {
        rotateAngle = angle;
        invalidate();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /** Bounds, in bitmap pixels, of the whole bitmap after the rotation. */
    public RectF getImageNewRect() {
        if (bitmap == null) {
            return new RectF();
        }
        double radians = Math.toRadians(rotateAngle);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        // Bounding box of the rotated rectangle, e.g. 400 by 200 gives 200 by 400 at 90 degrees
        // and about 424 by 424 at 45.
        float width = (float) (bitmap.getWidth() * cos + bitmap.getHeight() * sin);
        float height = (float) (bitmap.getWidth() * sin + bitmap.getHeight() * cos);
        return new RectF(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF rotated = getImageNewRect();
        // The smaller factor makes both sides fit, e.g. a 424 square box in a 1080 by 800 view
        // scales by about 1.89.
        float scale = Math.min(getWidth() / rotated.width(), getHeight() / rotated.height());
        matrix.reset();
        // Post-concatenation applies the steps in call order: centre the bitmap on the origin,
        // rotate about that centre, scale, then move to the view's centre.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotateAngle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
