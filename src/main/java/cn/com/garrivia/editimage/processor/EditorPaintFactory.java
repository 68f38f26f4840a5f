/*
 * Builds a new Paint on each call for the editor: the crop overlay uses cropOverlayColor, and the
 * rotation preview uses white with a 3px stroke width.
 */
package cn.com.garrivia.editimage.processor;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 编辑图像应用内工具使用的绘制辅助工具。
 */
public final class EditorPaintFactory {

    public static final int cropOverlayColor = Color.parseColor("#B0000000");

    public static Paint createCropOverlayPaint() {
        Paint paint = new Paint();
        paint.setColor(cropOverlayColor);
        return paint;
    }

    public static Paint createRotationPreviewPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
        return paint;
    }
}
