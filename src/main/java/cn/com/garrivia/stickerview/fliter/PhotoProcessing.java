/*
 * Reads the bitmap into an int array of packed ARGB pixels, changes the colour channels while
 * keeping each pixel's alpha, and writes the array back. filterPhoto picks one effect by index and
 * works on a mutable bitmap. handleSmoothAndWhiteSkin changes the given bitmap in place. Colour
 * matrices, blends and the box blur all take and return arrays of width times height, so they
 * chain without touching the bitmap.
 */
package cn.com.garrivia.stickerview.fliter;

import android.graphics.Bitmap;

/**
 * The editor's photo filters and skin beauty (smoothing and whitening), on the bitmap's pixels.
 * Filter indexes follow the filter panel: 0 original, 1 soft, 2 black and white, 3 classic,
 * 4 gorgeous, 5 retro, 6 grace, 7 film, 8 memory, 9 yogurt, 10 fleeting, 11 shine, 12 mosaic.
 * A mutable bitmap is changed in place and returned; an immutable one is copied first.
 */
public final class PhotoProcessing {

    private PhotoProcessing() {
    }

    public static Bitmap filterPhoto(Bitmap bitmap, int type) {
        // 0, negatives and anything above 12 return the input itself, with no copy even when it is
        // immutable.
        if (type <= 0 || type > 12) {
            return bitmap;
        }
        // For an immutable input the result is a new bitmap, so callers must use the return value
        // rather than expect the argument to change.
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        // One int per pixel: a 1000x1000 frame needs 1,000,000 entries, about 4 MB, and each blur
        // allocates two more arrays of that size.
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        switch (type) {
            // Soft: a radius 2 blur mixed in at 60%, so a channel of 100 next to a blurred 200
            // becomes 100 + 100 * 0.6 = 160.
            case 1: blend(px, boxBlur(px, w, h, 2), 0.6f); break;
            // Saturation 0 makes every row the luminance weights 0.213, 0.715 and 0.072, so all
            // three channels get the same grey.
            case 2: matrix(px, saturation(0f)); break;
            case 3: matrix(px, new float[]{0.9f, 0.1f, 0.05f, 0, 0.05f, 0.85f, 0.1f, 0, 0, 0.1f, 0.7f, 0}); break;
            case 4: matrix(px, saturation(1.6f)); break;
            case 5: matrix(px, new float[]{0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0}); break;
            case 6: matrix(px, new float[]{1f, 0.05f, 0.05f, 12, 0, 0.95f, 0.05f, 6, 0, 0.05f, 0.95f, 10}); break;
            // Film: contrast 1.3 scales every weight and sets each offset to 0 * 1.3 + 128 * (1 -
            // 1.3) = -38.4; since the saturation rows sum to 1, grey 128 maps to 166.4 - 38.4 =
            // 128 while darker and lighter tones spread.
            case 7: matrix(px, contrast(saturation(0.8f), 1.3f)); break;
            case 8: matrix(px, new float[]{0.7f, 0.25f, 0.05f, 20, 0.15f, 0.7f, 0.15f, 10, 0.1f, 0.2f, 0.55f, 0}); break;
            // Yogurt: weights become 0.85 and offsets 30 * 0.85 + 128 * 0.15 = 44.7, so black
            // lifts to 44 and white, at 261.45, still clamps to 255.
            case 9: matrix(px, contrast(new float[]{1, 0, 0, 30, 0, 1, 0, 30, 0, 0, 1, 30}, 0.85f)); break;
            case 10: matrix(px, new float[]{0.75f, 0.15f, 0.1f, 0, 0.1f, 0.8f, 0.1f, 8, 0.1f, 0.15f, 0.9f, 25}); break;
            // Shine: screens the image with a radius 4 blur, then keeps half of that result.
            case 11: screen(px, boxBlur(px, w, h, 4)); break;
            // Only 12 reaches here after the range check. The block is a fortieth of the shorter
            // side, at least 2: a 400x300 image gets 300 / 40 = 7 pixel blocks.
            default: mosaic(px, w, h, Math.max(2, Math.min(w, h) / 40)); break;
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Same as handleSmoothAndWhiteSkin. */
    public static void applyBeauty(Bitmap bitmap, int smoothLevel, int whiteLevel) {
        handleSmoothAndWhiteSkin(bitmap, smoothLevel, whiteLevel);
    }

    /**
     * Smoothing 0..500 blends the picture with a blurred copy (500 = fully blurred skin tones);
     * whitening 0..10 lifts the tones along a log curve. The bitmap must be mutable.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, int smoothLevel, int whiteLevel) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // The blur radius is the shorter side over 100, at least 1, so a 720x1280 frame gets
        // radius 7. The amount is level / 500 capped at 1: level 250 mixes in half the blur, and
        // levels above 500 act like 500.
        if (smoothLevel > 0) {
            blend(px, boxBlur(px, w, h, Math.max(1, Math.min(w, h) / 100)), Math.min(1f, smoothLevel / 500f));
        }
        if (whiteLevel > 0) {
            int[] curve = new int[256];
            // beta runs 2..11 for levels 1..10; levels above 10 act like 10.
            double beta = 1 + Math.min(10, whiteLevel);
            for (int i = 0; i < 256; i++) {
                // The curve keeps 0 at 0 and 255 at 255 and raises the middle: with beta 11, input
                // 128 gives 255 * ln(6.02) / ln(11) ≈ 191.
                curve[i] = (int) Math.round(255 * Math.log(i / 255.0 * (beta - 1) + 1) / Math.log(beta));
            }
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                // The table is built once, so each pixel costs three lookups, and its alpha bits
                // pass through untouched.
                px[i] = (c & 0xFF000000) | curve[(c >> 16) & 0xFF] << 16 | curve[(c >> 8) & 0xFF] << 8 | curve[c & 0xFF];
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** 3x4 colour matrix rows (r, g, b, offset) applied to every pixel; alpha is kept. */
    private static void matrix(int[] px, float[] m) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            // Each sum is clamped to 0..255 and truncated, so 300 becomes 255 and 12.9 becomes 12.
            px[i] = (c & 0xFF000000)
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16
                    | clamp(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8
                    | clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
        }
    }

    private static float[] saturation(float s) {
        // The row weights sum to 1 for any s, so greys stay grey; s above 1 pushes colours away
        // from grey and s of 0 removes them.
        float lr = 0.213f * (1 - s), lg = 0.715f * (1 - s), lb = 0.072f * (1 - s);
        return new float[]{lr + s, lg, lb, 0, lr, lg + s, lb, 0, lr, lg, lb + s, 0};
    }

    private static float[] contrast(float[] m, float c) {
        // Works on a clone, so the matrix passed in stays unchanged.
        float[] out = m.clone();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                out[row * 4 + col] *= c;
            }
            // Moving the offset by 128 * (1 - c) keeps grey 128 fixed when a row's weights sum to
            // 1, while other tones move away from it by the factor c.
            out[row * 4 + 3] = out[row * 4 + 3] * c + 128 * (1 - c);
        }
        return out;
    }

    private static void blend(int[] px, int[] other, float amount) {
        for (int i = 0; i < px.length; i++) {
            // other must be at least as long as px; amount 0 keeps px and amount 1 takes other.
            int a = px[i], b = other[i];
            px[i] = (a & 0xFF000000)
                    | mix((a >> 16) & 0xFF, (b >> 16) & 0xFF, amount) << 16
                    | mix((a >> 8) & 0xFF, (b >> 8) & 0xFF, amount) << 8
                    | mix(a & 0xFF, b & 0xFF, amount);
        }
    }

    private static void screen(int[] px, int[] glow) {
        for (int i = 0; i < px.length; i++) {
            int a = px[i], b = glow[i];
            // Screen never darkens: a channel of 100 over a glow of 100 gives 255 - 155 * 155 /
            // 255 = 161 in integer maths.
            int r = 255 - (255 - ((a >> 16) & 0xFF)) * (255 - ((b >> 16) & 0xFF)) / 255;
            int g = 255 - (255 - ((a >> 8) & 0xFF)) * (255 - ((b >> 8) & 0xFF)) / 255;
            int bl = 255 - (255 - (a & 0xFF)) * (255 - (b & 0xFF)) / 255;
            // Only half of the screened value is kept: 100 and 161 mix to Math.round(130.5) = 131.
            px[i] = (a & 0xFF000000) | mix((a >> 16) & 0xFF, r, 0.5f) << 16
                    | mix((a >> 8) & 0xFF, g, 0.5f) << 8 | mix(a & 0xFF, bl, 0.5f);
        }
    }

    private static void mosaic(int[] px, int w, int h, int block) {
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                // Each block takes the colour at its centre, clamped into the image, so the
                // partial blocks at the right and bottom edges still sample inside it.
                int c = px[Math.min(h - 1, by + block / 2) * w + Math.min(w - 1, bx + block / 2)];
                for (int y = by; y < Math.min(h, by + block); y++) {
                    for (int x = bx; x < Math.min(w, bx + block); x++) {
                        // Only the colour bits are replaced; each pixel keeps its own alpha.
                        px[y * w + x] = (px[y * w + x] & 0xFF000000) | (c & 0x00FFFFFF);
                    }
                }
            }
        }
    }

    /** Separable box blur of the colour channels. */
    private static int[] boxBlur(int[] px, int w, int h, int radius) {
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        // A horizontal pass into tmp, then a vertical pass over tmp into out, so an interior
        // output averages a (2r+1) by (2r+1) square, with truncation after each pass.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                tmp[y * w + x] = average(px, y * w, 1, x, w, radius);
            }
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                out[y * w + x] = average(tmp, x, w, y, h, radius);
            }
        }
        return out;
    }

    private static int average(int[] px, int base, int stride, int pos, int length, int radius) {
        int r = 0, g = 0, b = 0, n = 0;
        // The window is cut at the edges, and n counts only the samples taken, so at radius 2,
        // position 0 averages positions 0..2 and never reads out of range.
        for (int i = Math.max(0, pos - radius); i <= Math.min(length - 1, pos + radius); i++) {
            int c = px[base + i * stride];
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
            n++;
        }
        // Alpha comes from the centre pixel, and each channel's integer division truncates.
        return (px[base + pos * stride] & 0xFF000000) | (r / n) << 16 | (g / n) << 8 | (b / n);
    }

    private static int mix(int a, int b, float amount) {
        // For amounts from 0 to 1 the result lies between a and b, so channels stay within 0..255
        // without clamping.
        return Math.round(a + (b - a) * amount);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }
}
