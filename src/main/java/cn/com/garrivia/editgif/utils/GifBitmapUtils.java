/*
 * Decodes images from a file path, File or content Uri into ARGB_8888 bitmaps whose longer side
 * does not exceed a maximum, 1280 by default. Decoding is two-pass: a bounds-only read picks a
 * power-of-two inSampleSize that keeps the image at or above the limit, and
 * compressBitmapToMaxSize then scales it down exactly. The Uri path also reads EXIF orientation
 * first and applies the rotation or mirror before the final scale. Failures and unreadable inputs
 * return null. Intermediate bitmaps are recycled, but a caller's own bitmap is only recycled when
 * asked.
 */
package cn.com.garrivia.editgif.utils;

import imaging.BitmapSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.MiscHelpers;

import java.io.File;
import java.io.InputStream;

public final class GifBitmapUtils {

    /**
     * A maxSize of zero or below passed to any overload falls back to this value.
     */
    public static final int DEFAULT_MAX_BITMAP_SIZE = 1280;

    @Nullable
    public static Bitmap decodeBitmapFromFile(@Nullable File file) {
        return decodeBitmapFromFile(file, DEFAULT_MAX_BITMAP_SIZE);
    }

    @Nullable
    public static Bitmap decodeBitmapFromFile(@Nullable File file, int maxSize) {
        if (file != null && file.exists()) {
            return decodeBitmapFromFile(file.getAbsolutePath(), maxSize);
        }
        return null;
    }

    @Nullable
    public static Bitmap decodeBitmapFromUri(@Nullable Context context, @Nullable Uri uri) {
        return decodeBitmapFromUri(context, uri, DEFAULT_MAX_BITMAP_SIZE);
    }

    @Nullable
    public static Bitmap decodeBitmapFromUri(@Nullable Context context, @Nullable Uri uri, int maxSize) {
        if (context == null || uri == null) return null;
        if (maxSize <= 0) maxSize = DEFAULT_MAX_BITMAP_SIZE;
        // EXIF reading errors are swallowed, leaving 0, which matches no transform case, so the
        // image is used as stored.
        int exif = 0;
        // Each pass opens a fresh stream from the resolver because each decode consumes its
        // stream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                ExifInterface ei = new ExifInterface(in);
                exif = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (Throwable ignore) { }

        // 第一次解码：只读边界，拿到 outWidth/outHeight
        BitmapSize bounds = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, opts);
                int w = opts.outWidth, h = opts.outHeight;
                if (w > 0 && h > 0) {
                    if (exif == ExifInterface.ORIENTATION_ROTATE_90 || exif == ExifInterface.ORIENTATION_ROTATE_270
                            || exif == ExifInterface.ORIENTATION_TRANSPOSE || exif == ExifInterface.ORIENTATION_TRANSVERSE) {
                        int len = w;
                        w = h;
                        h = len;
                    }
                    bounds = new BitmapSize(w, h);
                }
            }
        } catch (Throwable e) {
            Log.w("GifBitmapUtils", "readImageBounds failed uri=" + uri, e);
        }

        Bitmap bm = null;
        // 第二次解码：按 maxSize 计算 inSampleSize 采样缩小
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A stream that cannot be opened on this pass returns null.
            if (in == null) return null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // When the bounds pass failed, decoding proceeds at full size, and the final scale
            // still enforces the limit.
            if (bounds != null) {
                int w = bounds.width, h = bounds.height;
                int sample = 1;
                if (w > 0 && h > 0 && maxSize > 0) {
                    int maxDim = Math.max(w, h);
                    while ((maxDim / (sample * 2)) >= maxSize) sample *= 2;
                    sample = Math.max(1, sample);
                }
                opts.inSampleSize = sample;
            }
            bm = BitmapFactory.decodeStream(in, null, opts);
        } catch (Throwable e) {
            Log.e("GifBitmapUtils", "decodeBitmapFromUri failed uri=" + uri, e);
            return null;
        }

        if (bm != null && !bm.isRecycled()) {
            Matrix m = new Matrix();
            switch (exif) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    m.postScale(1, -1);
                    break;
                // Transpose is a 90-degree turn followed by a horizontal mirror; transverse uses
                // 270 degrees.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    m.postRotate(90);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    m.postRotate(270);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
            if (!m.isIdentity()) {
                Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                // createBitmap may return the input unchanged, so the source is recycled only when
                // a new bitmap came back.
                if (rotated != bm && !bm.isRecycled()) bm.recycle();
                bm = rotated;
            }
        }
        // The rotated bitmap belongs to this method, so it may be recycled if a scaled copy
        // replaces it.
        return compressBitmapToMaxSize(bm, maxSize, true);
    }

    @Nullable
    public static Bitmap compressBitmapToMaxSize(@Nullable Bitmap bitmap) {
        return compressBitmapToMaxSize(bitmap, DEFAULT_MAX_BITMAP_SIZE);
    }

    @Nullable
    public static Bitmap compressBitmapToMaxSize(@Nullable Bitmap bitmap, int maxSize) {
        return compressBitmapToMaxSize(bitmap, maxSize, false);
    }

    @Nullable
    public static Bitmap compressBitmapToMaxSize(@Nullable Bitmap bitmap,
                                                 int maxSize,
                                                 boolean recycleOriginal) {
        // Null or recycled input is returned as is rather than replaced with null.
        if (bitmap == null || bitmap.isRecycled()) return bitmap;
        if (maxSize <= 0) maxSize = DEFAULT_MAX_BITMAP_SIZE;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Bitmaps already within the limit are returned as the same instance, so callers cannot
        // assume a copy.
        if (w <= 0 || h <= 0 || (w <= maxSize && h <= maxSize)) {
            return bitmap;
        }
        // Uniform factor from the tighter side. Example: 2500x1500 with maxSize 1280 gives
        // min(0.512, 0.853) = 0.512.
        float scale = Math.min((float) maxSize / (float) w, (float) maxSize / (float) h);
        if (scale >= 1f) {
            return bitmap;
        }
        int nw = MiscHelpers.h(1, (float) w, scale);
        int nh = MiscHelpers.h(1, (float) h, scale);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
        // With recycleOriginal set, the caller's input is unusable once a new bitmap is returned.
        // The two- and one-argument overloads pass false.
        if (recycleOriginal && scaled != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaled;
    }

    @Nullable
    public static Bitmap decodeBitmapFromFile(@Nullable String filePath) {
        return decodeBitmapFromFile(filePath, DEFAULT_MAX_BITMAP_SIZE);
    }

    @Nullable
    public static Bitmap decodeBitmapFromFile(@Nullable String filePath, int maxSize) {
        if (filePath == null || filePath.length() == 0) return null;
        if (maxSize <= 0) maxSize = DEFAULT_MAX_BITMAP_SIZE;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This path applies no EXIF orientation. A failed bounds read leaves the sizes
        // non-positive, so the decode uses the default sample.
        BitmapFactory.decodeFile(filePath, bounds);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Mutable output lets callers draw on the decoded bitmap directly.
        options.inMutable = true;
        int w = bounds.outWidth, h = bounds.outHeight;
        if (w > 0 && h > 0) {
            int sample = 1;
            if (w > 0 && h > 0 && maxSize > 0) {
                int maxDim = Math.max(w, h);
                while ((maxDim / (sample * 2)) >= maxSize) sample *= 2;
                sample = Math.max(1, sample);
            }
            options.inSampleSize = sample;
        }
        Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
        // If decodeFile fails, the resulting null is passed through unchanged.
        return compressBitmapToMaxSize(decoded, maxSize, true);
    }
}
