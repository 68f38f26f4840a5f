/*
 * Turns a bitmap into grey-scale or pencil-sketch images using Android colour matrices and
 * per-pixel integer math. The sketch path has four stages, and each writes a new ARGB_8888 bitmap
 * of the same size. It desaturates with extra contrast, inverts each channel, box-blurs the
 * inverse, then colour-dodges the grey image with the blurred inverse. Only the static desaturate
 * draws through a Canvas; the other stages copy pixels into int arrays and write them back with
 * setPixels.
 */
package cn.com.garrivia.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 铅笔效果，图像处理
 */
public class SketchProcessor {
    /**
     * 灰度处理
     */
    public static Bitmap desaturate(
            Bitmap originBmp, boolean mutiple) {
        int w = originBmp.getWidth();
        int h = originBmp.getHeight();

        // The result is a new bitmap of the source's size, and the source is only read.
        Bitmap greyBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(greyBmp);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns each pixel grey and keeps its alpha.
        cm.setSaturation(0);
        if (mutiple) {
            ColorMatrix greyMatrix = new ColorMatrix(new float[]{
                    1.5f, 0, 0, 0, -64.0f,
                    0, 1.5f, 0, 0, -64.0f,
                    0, 0, 1.5f, 0, -64.0f,
                    0, 0, 0, 1.0f, 0,
            });
            // postConcat applies this matrix after desaturation, so each grey value g becomes
            // 1.5*g - 64, clamped to 0..255. For example, 128 stays 128, 200 becomes 236 and 40
            // drops to 0, which raises contrast around mid-grey.
            cm.postConcat(greyMatrix);
        }
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(originBmp, 0, 0, paint);

        return greyBmp;
    }

    /**
     * Grey Scale处理
     */
    public Bitmap createGreyEffect(Bitmap source) {
        // Plain desaturation without the extra contrast step.
        return desaturate(source, false);
    }

    /**
     * 铅笔画风格效果
     */
    public Bitmap createSketchEffect(Bitmap originalBitmap) {
        // A null input returns null before any bitmap is created.
        if (originalBitmap == null) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Bitmap greyBitmap = desaturate(originalBitmap, true);

        // 1. 灰度化
        int width2 = greyBitmap.getWidth();
        int height2 = greyBitmap.getHeight();
        Bitmap invesBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
        int alpha, red, green, blue;
        int pixColor;
        int pixelsAll[] = new int[width2 * height2];
        greyBitmap.getPixels(pixelsAll, 0, width2, 0, 0, width2, height2);
        // 2. 灰度取反
        for (int i = 0; i < pixelsAll.length; i++) {
            pixColor = pixelsAll[i];
            alpha = Color.alpha(pixColor);
            red = Color.red(pixColor);
            green = Color.green(pixColor);
            blue = Color.blue(pixColor);
            // Each colour channel becomes 255 minus its value, and the alpha read above is kept.
            red = 255 - red;
            green = 255 - green;
            blue = 255 - blue;

            pixColor = Color.argb(alpha, red, green, blue);
            pixelsAll[i] = pixColor;
        }
        invesBitmap.setPixels(pixelsAll, 0, width2, 0, 0, width2, height2);
        // 3. 均值模糊
        width2 = invesBitmap.getWidth();
        height2 = invesBitmap.getHeight();
        Bitmap blurBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
        pixelsAll = new int[width2 * height2];
        invesBitmap.getPixels(pixelsAll, 0, width2, 0, 0, width2, height2);
        int pixels[] = new int[width2 * height2];
        int sumColor;
        int color[] = new int[1];
        // 取邻域内所有像素R、G、B的平均值
        final int radius = 5;// 模糊的半径
        int m, n, last, r, g, b, tmp;
        int count;
        // Box blur of the inverted image over an 11x11 window, where m shifts x and n shifts y.
        // Neighbours outside the image are skipped, so in an image at least 11 pixels wide and
        // high a corner pixel averages 36 values and an interior one averages 121.
        for (int i = 0; i < height2; i++) {
            for (int j = 0; j < width2; j++) {
                sumColor = 0;
                m = n = r = g = b = tmp = 0;
                count = 0;
                for (m = -radius; m <= radius; m++) {
                    for (n = -radius; n <= radius; n++) {
                        last = j + m;
                        tmp = i + n;
                        if ((last >= 0 && last < width2) && (tmp >= 0 && tmp < height2)) {
                            // 累加邻域内的像素值
                            sumColor = pixelsAll[tmp * width2 + last];
                            r += Color.red(sumColor);
                            g += Color.green(sumColor);
                            b += Color.blue(sumColor);
                            count++;
                        }
                    }
                }
                // count is never zero because the centre pixel itself is always inside the image.
                // Integer division truncates each average.
                r = r / count;
                g = g / count;
                b = b / count;
                // Color.rgb makes the blurred pixel fully opaque and drops the inverted image's
                // alpha.
                color[0] = Color.rgb(r, g, b);
                pixels[i * width2 + j] = color[0];
            }
        }
        blurBitmap.setPixels(pixels, 0, width2, 0, 0, width2, height2);
        // 4. 颜色减淡
        width = blurBitmap.getWidth();
        height = blurBitmap.getHeight();
        Bitmap resBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 颜色减淡
        colorDodge(greyBitmap, blurBitmap, resBitmap, width, height);
        return resBitmap;
    }

    /**
     * 颜色减淡
     *
     * @param bmpB      灰度图像
     * @param bmpW      模糊后的反色图像
     * @param resultBmp 结果图像
     * @param width     图像宽度
     * @param height    图像高度
     */
    private void colorDodge(Bitmap bmpB, Bitmap bmpW, Bitmap resultBmp, int width, int height) {
        // 基色
        int colorValueB;
        int colorValueG;
        int colorValueR;
        // 混合色
        int color2ValueB;
        int color2ValueG;
        int color2ValueR;

        int[] res = new int[width * height];
        int[] pixelsB = new int[width * height];
        bmpB.getPixels(pixelsB, 0, width, 0, 0, width, height);
        int[] pixelsW = new int[width * height];
        bmpW.getPixels(pixelsW, 0, width, 0, 0, width, height);

        // 图像的每个像素进行操作，两个嵌套循环
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // R，G，B值取出来参与计算，然后组合。
                colorValueB = Color.red(pixelsB[i * width + j]);
                color2ValueB = Color.red(pixelsW[i * width + j]);
                colorValueG = Color.green(pixelsB[i * width + j]);
                color2ValueG = Color.green(pixelsW[i * width + j]);
                colorValueR = Color.blue(pixelsB[i * width + j]);
                color2ValueR = Color.blue(pixelsW[i * width + j]);
                int temp;
                int temp2;
                int temp3;
                // Dodge computes base*255/(256-blend), capped at 255, and the divisor is 1..256
                // because blend is at most 255. Example: base 100 with blend 50 gives 25500/206 =
                // 123, while blend 200 gives 25500/56 = 455, capped to 255.
                temp = colorValueB * 255 / (256 - color2ValueB);
                if (temp > 255) {
                    temp = 255;
                }
                temp2 = colorValueG * 255 / (256 - color2ValueG);
                if (temp2 > 255) {
                    temp2 = 255;
                }
                temp3 = colorValueR * 255 / (256 - color2ValueR);
                if (temp3 > 255) {
                    temp3 = 255;
                }
                res[i * width + j] = Color.rgb(temp, temp2, temp3);
            }
        }
        resultBmp.setPixels(res, 0, width, 0, 0, width, height);

    }


}
