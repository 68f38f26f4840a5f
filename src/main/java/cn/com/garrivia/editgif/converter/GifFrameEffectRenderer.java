/*
 * Renders one source frame onto a new transparent ARGB_8888 bitmap of the requested size, scaled
 * to fit and centred, then optionally runs beauty processing, a filter and an opacity pass. Each
 * stage may replace the working bitmap; the intermediates created here are recycled, src is never
 * recycled, and the caller owns the returned bitmap.
 */
package cn.com.garrivia.editgif.converter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.stickerview.filter.ImageEffectProcessor;

/**
 * 将单帧（Bitmap）应用滤镜、美颜与透明度；
 * 在透明画布上等比例缩放并居中绘制。
 */
public final class GifFrameEffectRenderer {

    /**
     * @param src 源帧位图
     * @param outWidth 目标画布宽度
     * @param outHeight 目标画布高度
     * @param srcCrop 源帧有效区；null 表示使用整幅 src
     */
    @NonNull
    public static Bitmap render(
        @NonNull Bitmap src,
        int outWidth,
        int outHeight,
        int filterId,
        int beautyWhitening,
        int beautySmoothing,
        float alpha01,
        @Nullable Rect srcCrop) {

        Bitmap canvas = Bitmap.createBitmap(
            outWidth, outHeight, Bitmap.Config.ARGB_8888);
        canvas.setHasAlpha(true);
        Canvas c = new Canvas(canvas);
        c.drawColor(Color.TRANSPARENT);

        int fw = srcCrop == null ? src.getWidth() : srcCrop.width();
        int fh = srcCrop == null ? src.getHeight() : srcCrop.height();
        // The smaller ratio keeps the whole crop visible; e.g. a 400x200 crop into 300x300 gives
        // scale 0.75, drawn as 300x150 at top 75, leaving transparent bars above and below.
        float scale = Math.min(outWidth / (float) fw, outHeight / (float) fh);
        float nw = fw * scale;
        float nh = fh * scale;
        float left = (outWidth - nw) / 2f;
        float top = (outHeight - nh) / 2f;
        RectF dst = new RectF(left, top, left + nw, top + nh);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // A null srcCrop makes drawBitmap use the whole source.
        c.drawBitmap(src, srcCrop, dst, p);

        if (beautyWhitening != 0 || beautySmoothing != 0) {
            // Runs on the whole canvas, transparent bars included.
            ImageEffectProcessor.applyBeauty(canvas, beautyWhitening, beautySmoothing);
        }
        if (filterId != 0) {
            Bitmap out = ImageEffectProcessor.applyFilter(canvas, filterId);
            // A distinct returned bitmap replaces the canvas and the old one is recycled; null or
            // the same instance keeps the current canvas.
            if (out != null && out != canvas) {
                canvas.recycle();
                canvas = out;
            }
        }

        // Values within 0.001 of 1 skip the extra copy; otherwise alpha is clamped to 0..1 and
        // scaled, e.g. 0.5 gives paint alpha 128, and NaN ends up as alpha 0 because
        // Math.round(NaN) is 0.
        if (!(Math.abs(alpha01 - 1f) <= 0.001f)) {
            Bitmap withAlpha = Bitmap.createBitmap(
                outWidth, outHeight, Bitmap.Config.ARGB_8888);
            withAlpha.setHasAlpha(true);
            Canvas c2 = new Canvas(withAlpha);
            c2.drawColor(Color.TRANSPARENT);
            Paint op = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            op.setAlpha(Math.round(255f * Math.max(0f, Math.min(1f, alpha01))));
            c2.drawBitmap(canvas, 0, 0, op);
            canvas.recycle();
            canvas = withAlpha;
        }
        return canvas;
    }
}
