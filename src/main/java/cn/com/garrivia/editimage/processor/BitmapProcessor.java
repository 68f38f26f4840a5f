/*
 * Static helpers that turn views, drawables, URIs and text into ARGB_8888 bitmaps and write
 * bitmaps to timestamped files in a "shareData" folder. Loading goes through
 * loadOriginalBitmapFromUri, which fetches remote images from the host module and local ones from
 * the content resolver; resizeToImportLimit then caps the longer side at 1024. Styled text is
 * wrapped and drawn glyph by glyph in renderStyledText, which both TextProperties entry points
 * feed. Saving scales in saveBitmap, then writeBitmapToFile compresses and stamps resolution EXIF.
 * The class keeps no state, but createShareFile needs EditImageModule to supply a context.
 */
package cn.com.garrivia.editimage.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.text.StyleProperties;
import cn.com.garrivia.stickerview.text.TextProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import util.StyledTextLine;

/**
 * 位图加载、保存和视图转图片工具类。
 *
 * <p>集中处理视图转位图、位图加载、文字位图化和本地导出等常用操作。</p>
 */
public final class BitmapProcessor {

    /**
     * 按比例调整颜色的透明度
     *
     * @param color 原始颜色
     * @param alpha 透明度比例 (0f - 1f)
     * @return 带透明度的颜色值
     */
    public static int withAlpha(int color, float alpha) {
        // Out-of-range ratios are clamped, so 1.5 acts as 1 and returns the colour unchanged.
        float clamped = Math.max(0f, Math.min(1f, alpha));
        // Scales the colour's existing alpha instead of replacing it: 0x80FF0000 with 0.5 gives
        // round(128 × 0.5) = 64, so the result is 0x40FF0000.
        return (Math.round(Color.alpha(color) * clamped) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * 在 shareData 目录中创建带时间戳的输出文件
     *
     * @param extension 扩展名
     * @return 输出文件
     */
    public static File createShareFile(String extension) {
        Context context = EditImageModule.requireContext();
        File outputDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the
        // app-private internal directory is used instead.
        if (outputDir == null) {
            outputDir = context.getFilesDir();
        }
        outputDir = new File(outputDir, "shareData");
        // Throws only when the folder is still missing after mkdirs, so a folder created
        // concurrently is not treated as an error.
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw new IllegalStateException("Unable to create output directory: " + outputDir);
        }
        // The name is unique only to the millisecond, and writeBitmapToFile opens files with
        // append off, so a same-millisecond call with the same extension reuses the path.
        return new File(outputDir, "share_" + System.currentTimeMillis() + "." + extension);
    }

    /**
     * 绘制圆角背景
     *
     * @param canvas 画布
     * @param width 宽度
     * @param height 高度
     * @param style 样式属性
     */
    public static void drawBackground(Canvas canvas, int width, int height, StyleProperties style) {
        // With the background disabled the canvas is left untouched, which keeps it transparent on
        // a fresh bitmap.
        if (!style.background.enabled) {
            return;
        }
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setStyle(Paint.Style.FILL);
        background.setColor(withAlpha(style.background.color, style.background.alpha));
        // Negative corner values are clamped to 0, which draws square corners.
        float radius = Math.max(0f, style.background.corner);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, background);
    }

    /**
     * 裁剪透明边界
     *
     * @param source 源位图
     * @return 裁剪后的位图
     */
    @NonNull
    public static Bitmap cropTransparentBounds(@NonNull Bitmap source) {
        Rect bounds = findContentBounds(source);
        // Returns the same instance when nothing is visible (null bounds) or content already
        // touches every edge, so callers must not recycle the source expecting a separate copy.
        if (bounds == null || bounds.left == 0 && bounds.top == 0 && bounds.right == source.getWidth() && bounds.bottom == source.getHeight()) {
            return source;
        }
        // Example: on a 100×50 bitmap with visible pixels only in columns 10–89, the bounds are
        // (10,0,90,50), giving an 80×50 copy.
        Bitmap cropped = Bitmap.createBitmap(source, bounds.left, bounds.top, bounds.width(), bounds.height());
        // Marks the copy as having alpha so its transparent pixels stay transparent when
        // composited.
        cropped.setHasAlpha(true);
        return cropped;
    }

    /**
     * 渲染文字模板效果
     *
     * @param text 文字
     * @param maxWidth 最大宽度
     * @param style 样式属性
     * @param textSize 文字大小
     * @param letterSpacing 字符间距
     * @param alignmentType 对齐类型
     * @param typeface 字体
     * @return 渲染后的位图
     */
    public static Bitmap renderStyledText(String text, int maxWidth, StyleProperties style, float textSize, int letterSpacing, int alignmentType, Typeface typeface) {
        // The clamps keep wrapping width at least 1 and spacing non-negative, so the width checks
        // below stay meaningful.
        int safeMaxWidth = Math.max(1, maxWidth);
        int safeLetterSpacing = Math.max(0, letterSpacing);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // textSize is taken in dp and converted to pixels, with a floor of 1dp.
        textPaint.setTextSize(DisplayUtil.dp2px(Math.max(1f, textSize)));
        textPaint.setColor(withAlpha(style.textStyle.color, style.textStyle.alpha));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);

        ArrayList<StyledTextLine> lines = new ArrayList<>();
        // Empty text still yields one zero-width line, so the bitmap gets one line height plus
        // padding.
        if (text.isEmpty()) {
            lines.add(new StyledTextLine("", 0f));
        } else {
            // Greedy wrap per char: each char adds its advance, plus the letter spacing unless it
            // starts the line.
            int start = 0;
            while (start < text.length()) {
                int end = start;
                float lineWidth = 0f;
                // Example with max 100, 30px chars and spacing 5: widths run 30, 65, 100 (kept,
                // not over 100), then 135 breaks, so the line holds three chars.
                while (end < text.length()) {
                    int next = end + 1;
                    float nextWidth = lineWidth + textPaint.measureText(text, end, next);
                    if (end > start) {
                        nextWidth += safeLetterSpacing;
                    }
                    // The first char of a line is always accepted even if wider than the limit, so
                    // each line holds at least one char and the outer loop always advances.
                    if (nextWidth > safeMaxWidth && end > start) {
                        break;
                    }
                    lineWidth = nextWidth;
                    end = next;
                }
                lines.add(new StyledTextLine(text.substring(start, end), lineWidth));
                start = end;
            }
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int lineHeight = Math.max(1, Math.round(metrics.descent - metrics.ascent));
        float widestLine = 0f;
        for (StyledTextLine line : lines) {
            widestLine = Math.max(widestLine, line.width);
        }
        // A single line sizes the bitmap to its own width; several lines take the full wrap width
        // so alignment has room.
        int contentWidth = lines.size() == 1 ? (int) Math.ceil(widestLine) : safeMaxWidth;
        int horizontalPadding = 8;
        int verticalPadding = 8;
        int bitmapWidth = Math.max(1, contentWidth + horizontalPadding * 2);
        // The 8px paddings are raw pixels, not dp; for 2 lines of height 40 the bitmap is 2 × 40 +
        // 16 = 96 pixels tall.
        int bitmapHeight = Math.max(1, lines.size() * lineHeight + verticalPadding * 2);

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackground(canvas, bitmapWidth, bitmapHeight, style);
        // The shadow has no offset, and its colour's alpha is scaled by intensity; it applies only
        // to glyphs because the background was already drawn.
        if (style.shadow.enabled) {
            textPaint.setShadowLayer(Math.max(0f, style.shadow.radius), 0f, 0f, withAlpha(style.shadow.color, style.shadow.intensity));
        }

        Paint strokePaint = null;
        if (style.stroke.enabled) {
            // The stroke paint copies size, typeface and shadow from textPaint, then drops the
            // shadow so only the fill casts one.
            strokePaint = new Paint(textPaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(Math.max(0f, style.stroke.width));
            strokePaint.setColor(withAlpha(style.stroke.color, style.stroke.alpha));
            strokePaint.clearShadowLayer();
        }

        // ascent is negative, so the first baseline sits one ascent below the top padding.
        float baseline = verticalPadding - metrics.ascent;
        for (int i = 0; i < lines.size(); i++) {
            StyledTextLine line = lines.get(i);
            String lineText = line.text;
            float lineSpacing = safeLetterSpacing;
            // Line width is recomputed as the whole-string advance plus (n − 1) spacings, matching
            // how the glyph loop below advances.
            float lineWidth = lineText.isEmpty() ? 0f : textPaint.measureText(lineText) + Math.max(0, lineText.length() - 1) * lineSpacing;
            float startX;
            // Type 1 centres across the full bitmap width, type 2 right-aligns inside the padding,
            // and every other type, including 3, starts at the left padding; e.g. a 100px line in
            // a 216px bitmap starts at 58 centred or 108 right-aligned.
            if (alignmentType == 1) {
                startX = (bitmapWidth - lineWidth) / 2f;
            } else if (alignmentType == 2) {
                startX = bitmapWidth - lineWidth - horizontalPadding;
            } else {
                startX = horizontalPadding;
            }
            // Justification skips the last line and single-char lines, so they keep normal
            // spacing.
            if (alignmentType == 3 && i < lines.size() - 1 && lineText.length() > 1) {
                // 两端对齐：按无间距的字形宽度计算间距
                float measuredWidth = textPaint.measureText(lineText);
                // Example: wrap width 200, glyphs measuring 140 and 4 chars give spacing 60 / 3 =
                // 20, so the last glyph ends at 8 + 140 + 60 = 208, matching the right padding.
                lineSpacing = Math.max(0f, (safeMaxWidth - measuredWidth) / Math.max(1, lineText.length() - 1));
            }
            float x = startX;
            // Glyphs are drawn one at a time so custom spacing can be inserted, stroke first so
            // the fill sits on top.
            for (int j = 0; j < lineText.length(); j++) {
                String ch = lineText.substring(j, j + 1);
                if (strokePaint != null) {
                    canvas.drawText(ch, x, baseline, strokePaint);
                }
                canvas.drawText(ch, x, baseline, textPaint);
                x += textPaint.measureText(ch) + lineSpacing;
            }
            baseline += lineHeight;
        }
        return bitmap;
    }

    /**
     * 写入位图文件
     *
     * @param bitmap 位图
     * @param file 文件
     * @param extension 扩展名
     * @param limitSize 是否限制文件大小
     */
    public static void writeBitmapToFile(Bitmap bitmap, File file, String extension, boolean limitSize) {
        // Only the exact string "png" selects PNG; anything else, including "PNG" or "webp", is
        // written as JPEG.
        Bitmap.CompressFormat format = "png".equals(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int quality = 100;
        int minQuality = 5;
        // 10 MiB, i.e. 10,485,760 bytes.
        long limit = 10L * 1024 * 1024;
        // Each pass rewrites the whole file; PNG or no limit stops after one pass, otherwise
        // quality steps 100, 95 … 5, at most 20 passes, leaving the quality-5 file if it is still
        // too big.
        do {
            try (FileOutputStream output = new FileOutputStream(file, false)) {
                if (!bitmap.compress(format, quality, output)) {
                    throw new IOException("Bitmap.compress returned false");
                }
                output.flush();
            } catch (IOException ex) {
                // I/O failures surface as an unchecked IllegalStateException.
                throw new IllegalStateException("Unable to save bitmap: " + file, ex);
            }
            if (!limitSize || format != Bitmap.CompressFormat.JPEG || file.length() <= limit) {
                break;
            }
            quality -= 5;
        } while (quality >= minQuality);

        // Writes 300 × 300 resolution into the JPEG's EXIF; unit 2 means inches in EXIF.
        if (format == Bitmap.CompressFormat.JPEG) {
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_X_RESOLUTION, Integer.toString(300));
                exif.setAttribute(ExifInterface.TAG_Y_RESOLUTION, Integer.toString(300));
                exif.setAttribute(ExifInterface.TAG_RESOLUTION_UNIT, "2");
                exif.saveAttributes();
            } catch (IOException ex) {
                // A failed EXIF write is only logged, and the saved image stays in place.
                Log.w("EditImage_Tag", "Unable to write bitmap DPI", ex);
            }
        }
        Log.d("EditImage_Tag", "Saved bitmap: " + file.length() + " bytes");
    }

    /**
     * Scans one row at a time into a reused buffer and treats any pixel with a non-zero alpha byte
     * as content; the returned Rect has exclusive right and bottom, so a single visible pixel at
     * (3,7) yields (3,7,4,8). Null means a zero-sized or fully transparent bitmap.
     */
    @Nullable
    public static Rect findContentBounds(@NonNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Sentinels start outside the image so the first visible pixel overwrites all four.
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        int[] row = new int[width];

        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if ((row[x] >>> 24) == 0) {
                    continue;
                }
                if (x < left) {
                    left = x;
                }
                if (y < top) {
                    top = y;
                }
                if (x > right) {
                    right = x;
                }
                if (y > bottom) {
                    bottom = y;
                }
            }
        }

        // Sentinels still in place means no visible pixel was found.
        if (right < left || bottom < top) {
            return null;
        }
        return new Rect(left, top, right + 1, bottom + 1);
    }

    /**
     * Renders the drawable at the view's current size rather than its intrinsic size; returns null
     * without a drawable or before layout gives the view a size.
     */
    @Nullable
    public static Bitmap loadBitmapByImageView(@NonNull ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        int requestW = imageView.getWidth();
        int requestH = imageView.getHeight();
        Bitmap loadedBitmap = null;
        if (requestW > 0 && requestH > 0) {
            loadedBitmap = Bitmap.createBitmap(requestW, requestH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(loadedBitmap);
            // setBounds changes the drawable instance the view itself holds.
            imageView.getDrawable().setBounds(0, 0, requestW, requestH);
            imageView.getDrawable().draw(canvas);
        }
        return loadedBitmap;
    }

    /**
     * Decodes and then caps size; the original is recycled only when resizeToImportLimit produced
     * a new copy, since it returns the same instance when already small enough.
     */
    @Nullable
    public static Bitmap loadBitmapFromUri(@NonNull Context context, @NonNull Uri uri) {
        Bitmap original = loadOriginalBitmapFromUri(context, uri);
        if (original == null) {
            return null;
        }
        Bitmap resized = resizeToImportLimit(original);
        if (resized != original) {
            original.recycle();
        }
        return resized;
    }

    /**
     * http and https go to the host loader, every other scheme to the content resolver; a null
     * stream, an undecodable image, an IOException or a RuntimeException, including one from
     * requireHost, all end as null.
     */
    @Nullable
    public static Bitmap loadOriginalBitmapFromUri(@NonNull Context context, @NonNull Uri uri) {
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return EditImageModule.requireHost().loadRemoteBitmap(uri.toString());
            }
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                return stream == null ? null : BitmapFactory.decodeStream(stream);
            }
        } catch (IOException | RuntimeException ex) {
            Log.e("EditImage_Tag", "Failed to load bitmap from URI: " + uri, ex);
            return null;
        }
    }

    /**
     * Size comes only from renderArea; both views draw at the canvas origin in their own
     * coordinates, background first, so renderArea lies on top.
     */
    @NonNull
    public static Bitmap mergeViewsToBitmap(@NonNull View backgroundContainer, @NonNull View renderArea) {
        int width = renderArea.getWidth();
        int height = renderArea.getHeight();
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("overlayView must be laid out before merging");
        }

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // White base so transparent regions in both views export as white.
        canvas.drawColor(Color.WHITE);
        backgroundContainer.draw(canvas);
        renderArea.draw(canvas);
        return resultBitmap;
    }

    /**
     * Scales so the longer side becomes 1024: 4000×3000 gives scale 0.256 and 1024×768. Images
     * with both sides within 1024 are returned as the same instance, never upscaled.
     */
    @NonNull
    public static Bitmap resizeToImportLimit(@NonNull Bitmap bitmap) {
        int maxSide = 1024;
        float scale = Math.min((float) maxSide / bitmap.getWidth(),
                (float) maxSide / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap,
                Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)),
                true);
    }

    /**
     * Passing the bitmap's own size skips the export cap, so the file keeps full resolution as
     * JPEG.
     */
    @NonNull
    public static File saveBitmap(@NonNull Bitmap bitmap) {
        return saveBitmap(bitmap, null, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * PNG at full size with no file-size limit and no scaling.
     */
    @NonNull
    public static File saveBitmapOriginal(@NonNull Bitmap bitmap) {
        File file = createShareFile("png");
        writeBitmapToFile(bitmap, file, "png", false);
        return file;
    }

    @NonNull
    public static Bitmap textToBitmap(@NonNull String text, int maxWidth, @ColorInt int color) {
        return textToBitmap(text, maxWidth, color, Typeface.DEFAULT_BOLD);
    }

    /**
     * Null style falls back to a default StyleProperties and null typeface to bold; textSize is
     * passed in dp.
     */
    @NonNull
    public static Bitmap textToBitmapWithStyle(@NonNull String text, int maxWidth, @NonNull TextProperties textProperties) {
        StyleProperties styleProperties = textProperties.styleProperties != null ? textProperties.styleProperties : new StyleProperties();
        Typeface typeface = textProperties.typeface != null ? textProperties.typeface : Typeface.DEFAULT_BOLD;
        return renderStyledText(text, maxWidth, styleProperties, textProperties.textSize, textProperties.textSpacing, textProperties.alignmentType, typeface);
    }

    @NonNull
    public static Bitmap textToTemplateBitmapWithStyle(@NonNull String text, int maxWidth, @NonNull TextProperties textProperties) {
        StyleProperties style = textProperties.styleProperties != null ? textProperties.styleProperties : new StyleProperties();
        // Copies only when the background is on, so turning it off for rendering never alters the
        // caller's style; when already off, the write is a no-op.
        StyleProperties rendererStyle = style.background.enabled ? style.copy() : style;
        rendererStyle.background.enabled = false;
        Typeface typeface = textProperties.typeface != null ? textProperties.typeface : Typeface.DEFAULT_BOLD;
        Bitmap bitmap = renderStyledText(text, maxWidth, rendererStyle, textProperties.textSize, textProperties.textSpacing, textProperties.alignmentType, typeface);
        // Layout is estimated here instead of measured; bleed reserves room for padding, stroke,
        // shadow radius, intensity treated as offset, and a background margin of max(6, 25% of
        // size).
        float textSize = Math.max(12f, textProperties.textSize);
        float letterSpacing = Math.max(0f, textProperties.textSpacing);
        float contentPadding = 4f;
        float strokeWidth = style.stroke.enabled ? Math.max(0f, style.stroke.width) : 0f;
        float shadowRadius = style.shadow.enabled ? Math.max(0f, style.shadow.radius) : 0f;
        float shadowOffset = style.shadow.enabled ? Math.max(0f, style.shadow.intensity) : 0f;
        // Example: size 20, stroke 2, no shadow, background on gives 4 + 2 + 0 + 0 + max(6, 5) =
        // 12.
        float bleed = contentPadding + strokeWidth + shadowRadius + shadowOffset + (style.background.enabled ? Math.max(6f, textSize * 0.25f) : 0f);

        // Limit −1 keeps trailing empty strings, so "a\n" counts as two lines.
        String[] lines = text.split("\\n", -1);
        float widestLine = 0f;
        for (String line : lines) {
            float lineWidth = 0f;
            int glyphCount = 0;
            // Walks code points so a surrogate pair counts as one glyph, with spacing only between
            // glyphs.
            for (int i = 0; i < line.length(); ) {
                int codePoint = line.codePointAt(i);
                i += Character.charCount(codePoint);
                if (glyphCount > 0) {
                    lineWidth += letterSpacing;
                }
                lineWidth += textSize * estimateTemplateGlyphRatio(codePoint);
                glyphCount++;
            }
            widestLine = Math.max(widestLine, lineWidth);
        }

        // Estimates are in dp and converted here; with widest 100 and bleed 12 the width is
        // dp2px(124), and two lines at size 20 give height dp2px(54 + 24) = dp2px(78).
        int width = Math.max(1, DisplayUtil.dp2px(Math.max(1f, widestLine + bleed * 2f)));
        int height = Math.max(1, DisplayUtil.dp2px(Math.max(1f, textSize * 1.35f * Math.max(1, lines.length) + bleed * 2f)));
        // Redraws when the background is on or the estimate differs from the rendered size:
        // background over the full estimated area, rendered text centred on it, then the
        // intermediate bitmap recycled.
        if (style.background.enabled || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            drawBackground(canvas, width, height, style);
            canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, null);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = output;
        }
        return bitmap;
    }

    @NonNull
    public static File saveBitmap(@NonNull Bitmap bitmap, @Nullable String extension) {
        return saveBitmap(bitmap, extension, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Fixed 18dp text; each wrapped line is centred in the bitmap with 1dp padding.
     */
    @NonNull
    public static Bitmap textToBitmap(@NonNull String text, int maxWidth, @ColorInt int color, @Nullable Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DisplayUtil.dp2px(18f));
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);

        int safeMaxWidth = Math.max(1, maxWidth);
        int padding = DisplayUtil.dp2px(1f);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int lineHeight = Math.max(1, Math.round(fontMetrics.descent - fontMetrics.ascent));
        ArrayList<String> lines = new ArrayList<>();

        if (!text.isEmpty()) {
            int start = 0;
            while (start < text.length()) {
                int count = paint.breakText(text, start, text.length(), true, safeMaxWidth, null);
                // At least one char per line even when breakText fits none, so the loop always
                // advances.
                int end = Math.min(text.length(), start + Math.max(1, count));
                lines.add(text.substring(start, end));
                start = end;
            }
        } else {
            lines.add("");
        }

        float widestLine = 0f;
        for (String line : lines) {
            widestLine = Math.max(widestLine, paint.measureText(line));
        }
        // Width never exceeds maxWidth, even if a forced single char is wider.
        int contentWidth = Math.min(safeMaxWidth, (int) Math.ceil(widestLine));

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, contentWidth + padding * 2), Math.max(1, lines.size() * lineHeight + padding * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float y = padding - fontMetrics.ascent;
        for (String line : lines) {
            float lineWidth = paint.measureText(line);
            float x = (bitmap.getWidth() - lineWidth) / 2f;
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }

    /**
     * 按字符类别估算模板文字的相对宽度（以字号为单位）
     */
    private static float estimateTemplateGlyphRatio(int codePoint) {
        // Ratios are fractions of the font size; any non-ASCII code point counts as full width, so
        // "Wi" estimates 0.9 + 0.35 = 1.25 sizes.
        if (Character.isWhitespace(codePoint)) {
            return 0.35f;
        }
        if (codePoint > 0x7F) {
            return 1f;
        }
        char value = (char) codePoint;
        if (Character.isDigit(value)) {
            return 0.5f;
        }
        if ("MW@#%&".indexOf(value) >= 0) {
            return 0.9f;
        }
        if ("ilI.,'!:;|".indexOf(value) >= 0) {
            return 0.35f;
        }
        return 0.6f;
    }

    /**
     * The extension is trimmed and lowercased, "jpeg" becomes "jpg", and null or blank means jpg.
     * Positive requested sizes are used as given; otherwise the longer side is capped at 1024.
     */
    @NonNull
    public static File saveBitmap(@NonNull Bitmap bitmap, @Nullable String supportedOutputExt, int requestedWidth, int requestedHeight) {
        int maxSide = 1024;
        String outputExt = "jpg";
        if (supportedOutputExt != null && !supportedOutputExt.trim().isEmpty()) {
            outputExt = supportedOutputExt.trim().toLowerCase(Locale.ROOT);
            if ("jpeg".equals(outputExt)) {
                outputExt = "jpg";
            }
        }
        File outputFile = createShareFile(outputExt);
        int[] size = requestedWidth > 0 && requestedHeight > 0
                ? new int[]{requestedWidth, requestedHeight}
                : resizeToExportLimit(bitmap, maxSide);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        try {
            writeBitmapToFile(scaledBitmap, outputFile, outputExt, true);
        } finally {
            // createScaledBitmap can return the source itself when the size is unchanged, and this
            // check keeps the caller's bitmap from being recycled.
            if (scaledBitmap != bitmap) {
                scaledBitmap.recycle();
            }
        }
        return outputFile;
    }

    @NonNull
    private static int[] resizeToExportLimit(@NonNull Bitmap bitmap, int maxSide) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        // Never upscales: 2048×1000 gives scale 0.5 and 1024×500, while 800×600 keeps scale 1.
        float scale = Math.min(1f, (float) maxSide / Math.max(sourceWidth, sourceHeight));
        return new int[]{
                Math.max(1, (int) (sourceWidth * scale)),
                Math.max(1, (int) (sourceHeight * scale))
        };
    }
}
