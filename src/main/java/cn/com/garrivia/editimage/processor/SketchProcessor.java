/*
 * Builds a sketch-style bitmap in four steps. createSketchEffect creates a separate ARGB_8888
 * bitmap for the grey, inverted and blurred stages, and recycles those three in a finally block,
 * so only the blended result survives even when a step throws. createGreyEffect runs only the
 * plain desaturation. Every step copies the full image into int arrays of width × height, so
 * memory use grows with the pixel count. The source bitmap is never modified or recycled.
 */
package cn.com.garrivia.editimage.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * SketchProcessor:
 * - Provides a simple sketch effect pipeline: grey -> invert -> box blur -> color dodge blend.
 *
 */

public class SketchProcessor {

    public SketchProcessor() {
    }

    /**
     * Create a greyscale bitmap from the source
     *
     * @param source source bitmap
     * @return greyscale bitmap
     */
    public Bitmap createGreyEffect(Bitmap source) {
        // The source must be non-null, since applyGreyMatrix reads its size directly.
        return applyGreyMatrix(source, false);
    }

    /**
     * Create a sketch-style bitmap from the source.
     *
     * @param source source bitmap
     * @return sketch bitmap
     */
    public Bitmap createSketchEffect(Bitmap source) {
        // Null input yields null. The intermediates start as null so the finally block can tell
        // which ones were created.
        if (source == null) {
            return null;
        }
        Bitmap grey = null;
        Bitmap inverted = null;
        Bitmap blurInverted = null;
        try {
            //step 1: grey with contrast boost
            grey = applyGreyMatrix(source, true);

            //step 2: invert channels
            int width = grey.getWidth();
            int height = grey.getHeight();
            // Each channel becomes 255 minus its value, and alpha is kept. For example grey 40
            // becomes 215.
            inverted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width * height];
            grey.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int index = 0; index < pixels.length; index++) {
                int pixel = pixels[index];
                int alpha = Color.alpha(pixel);
                int red = 255 - Color.red(pixel);
                int green = 255 - Color.green(pixel);
                int blue = 255 - Color.blue(pixel);
                pixels[index] = Color.argb(alpha, red, green, blue);
            }
            inverted.setPixels(pixels, 0, width, 0, 0, width, height);

            //step 3: blur
            blurInverted = boxBlur(inverted);

            //step 4: color dodge blend
            Bitmap sketch = colorDodgeBlend(grey, blurInverted);
            // The returned bitmap is not one of the three recycled below, so the caller owns it.
            return sketch;
        } finally {
            // Runs on both success and exception, so a failed blur or blend does not leak the
            // intermediates.
            if (blurInverted != null && !blurInverted.isRecycled()) {
                blurInverted.recycle();
            }
            if (inverted != null && !inverted.isRecycled()) {
                inverted.recycle();
            }
            if (grey != null && !grey.isRecycled()) {
                grey.recycle();
            }
        }
    }


    /**
     * Saturation 0 turns each pixel grey. With boostContrast, the contrast matrix is applied after
     * that and maps each channel to 1.5·c − 64, clamped to 0..255, with alpha unchanged. For
     * example 128 stays 128, 200 becomes 236 and 40 becomes 0. The result is a new bitmap of the
     * source's size.
     */
    public static Bitmap applyGreyMatrix(Bitmap source, boolean boostContrast) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        if (boostContrast) {
            ColorMatrix contrast = new ColorMatrix(new float[]{
                    1.5F, 0, 0, 0, -64,
                    0, 1.5F, 0, 0, -64,
                    0, 0, 1.5F, 0, -64,
                    0, 0, 0, 1, 0
            });
            matrix.postConcat(contrast);
        }

        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Averages an 11 × 11 window (blurRange 5) over in-bounds pixels only, so a corner pixel
     * averages 6 × 6 = 36 samples. The centre pixel is always in bounds, so count is never zero.
     * Output pixels are fully opaque because Color.rgb drops alpha.
     */
    public static Bitmap boxBlur(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int blurRange = 5;
        int[] output = new int[pixels.length];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int totalRed = 0;
                int totalGreen = 0;
                int totalBlue = 0;
                int count = 0;
                for (int dy = -blurRange; dy <= blurRange; dy++) {
                    for (int dx = -blurRange; dx <= blurRange; dx++) {
                        int cx = i + dx;
                        int cy = j + dy;
                        if (cx < 0 || cx >= width || cy < 0 || cy >= height) {
                            continue;
                        }
                        int current = pixels[cx + cy * width];
                        totalRed += Color.red(current);
                        totalGreen += Color.green(current);
                        totalBlue += Color.blue(current);
                        count++;
                    }
                }
                // Integer division truncates, for example a total of 1000 over 121 samples gives
                // 8.
                totalRed /= count;
                totalGreen /= count;
                totalBlue /= count;
                output[i + j * width] = Color.rgb(totalRed, totalGreen, totalBlue);
            }
        }
        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Each channel becomes min(255, base·255 / (256 − blend)). The divisor stays between 1 and
     * 256, so it never divides by zero. For example base 100 with blend 155 gives 25500 / 101 =
     * 252, and blend 0 gives a slightly darker base. The blend bitmap is read at the base's size,
     * so it must be at least as large. The output is opaque.
     */
    public static Bitmap colorDodgeBlend(Bitmap base, Bitmap blend) {
        int width = base.getWidth();
        int height = base.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] baseArray = new int[width * height];
        int[] blendArray = new int[width * height];
        base.getPixels(baseArray, 0, width, 0, 0, width, height);
        blend.getPixels(blendArray, 0, width, 0, 0, width, height);

        int[] output = new int[width * height];
        for (int i = 0; i < width * height; i++) {
            int baseColor = baseArray[i];
            int blendColor = blendArray[i];
            int red = Math.min(255, ((Color.red(baseColor) * 255) / (256 - Color.red(blendColor))));
            int green = Math.min(255, ((Color.green(baseColor) * 255) / (256 - Color.green(blendColor))));
            int blue = Math.min(255, ((Color.blue(baseColor) * 255) / (256 - Color.blue(blendColor))));
            output[i] = Color.rgb(red, green, blue);
        }
        result.setPixels(output, 0, width, 0, 0, width, height);
        return result;
    }
}
