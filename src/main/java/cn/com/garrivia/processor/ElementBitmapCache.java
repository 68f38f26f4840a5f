/*
 * Stores and loads element bitmaps as PNG files under an element_bitmap_cache folder in a cache
 * root, keyed by a template id and an element id. The Context and String overloads only resolve
 * the root directory and hand off to the File overloads, which hold the logic. put writes each
 * bitmap to a shared element folder and, when templateId is positive, also to a template folder.
 * get reads the template folder first and falls back to the shared one. Exceptions in reading and
 * writing are caught and logged, so callers see only a null result or a missing file.
 */
package cn.com.garrivia.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.MiscHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 子元素位图缓存工具
 */
public final class ElementBitmapCache {
    private static final String ROOT_DIR_NAME = "element_bitmap_cache";
    private static final String ELEMENT_SCOPE = "element";

    @Nullable
    public static Bitmap get(
            @Nullable final Context context,
            final long templateId,
            @Nullable final String elementId
    ) {
        if (context == null) {
            return null;
        }
        // Uses the app's cache directory as the root; a null context yields null instead of
        // throwing.
        return get(context.getCacheDir(), templateId, elementId);
    }

    public static void put(
            @Nullable final Context context,
            final long templateId,
            @Nullable final String elementId,
            @Nullable final Bitmap bitmap
    ) {
        if (context == null) {
            return;
        }
        put(context.getCacheDir(), templateId, elementId, bitmap);
    }

    @Nullable
    public static Bitmap get(
            @Nullable final String cacheRootDirPath,
            final long templateId,
            @Nullable final String elementId
    ) {
        if (cacheRootDirPath == null || cacheRootDirPath.isEmpty()) {
            return null;
        }
        return get(new File(cacheRootDirPath), templateId, elementId);
    }

    public static void put(
            @Nullable final String cacheRootDirPath,
            final long templateId,
            @Nullable final String elementId,
            @Nullable final Bitmap bitmap
    ) {
        if (cacheRootDirPath == null || cacheRootDirPath.isEmpty()) {
            return;
        }
        put(new File(cacheRootDirPath), templateId, elementId, bitmap);
    }

    @Nullable
    public static Bitmap get(
            @Nullable final File cacheRootDir,
            final long templateId,
            @Nullable final String elementId
    ) {
        // A null root or a null or empty element id returns null before any file access.
        if (cacheRootDir == null || elementId == null || elementId.isEmpty()) {
            return null;
        }
        // Ids of 0 or below skip the template folder and read only the shared folder.
        if (templateId > 0L) {
            final File templateDir = new File(
                    new File(cacheRootDir, ROOT_DIR_NAME),
                    MiscHelpers.m("template_", templateId)
            );
            final Bitmap bitmap = readBitmap(templateDir, elementId);
            if (bitmap != null) {
                return bitmap;
            }
        }
        final File sharedDir = new File(new File(cacheRootDir, ROOT_DIR_NAME), ELEMENT_SCOPE);
        // Fallback: a bitmap cached under another template, or under no template, is still found
        // here by its element id alone.
        return readBitmap(sharedDir, elementId);
    }

    public static void put(
            @Nullable final File cacheRootDir,
            final long templateId,
            @Nullable final String elementId,
            @Nullable final Bitmap bitmap
    ) {
        if (cacheRootDir == null || elementId == null || elementId.isEmpty()) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final File sharedDir = new File(new File(cacheRootDir, ROOT_DIR_NAME), ELEMENT_SCOPE);
        // The shared copy is written first and always, which is what lets get fall back to it for
        // any template id.
        writeBitmap(sharedDir, elementId, bitmap);
        if (templateId > 0L) {
            final File templateDir = new File(
                    new File(cacheRootDir, ROOT_DIR_NAME),
                    MiscHelpers.m("template_", templateId)
            );
            writeBitmap(templateDir, elementId, bitmap);
        }
    }

    public static Bitmap readBitmap(final File directory, final String elementId) {
        try {
            final File file = new File(directory, sanitizeFileName(elementId) + ".png");
            // A missing or zero-length file counts as a miss, for example a file left empty by an
            // interrupted write.
            if (!file.exists() || file.length() <= 0L) {
                return null;
            }
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // The decoded bitmap is converted to a mutable ARGB_8888 copy, so callers can draw
            // onto what get returns.
            return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable throwable) {
            Log.w("Sticker_Tag", "ELEMENT_CACHE_READ_FAILED id=" + elementId, throwable);
            return null;
        }
    }

    public static void writeBitmap(
            final File directory,
            final String elementId,
            final Bitmap bitmap
    ) {
        try {
            // If the folder cannot be created, the write is skipped without any log.
            if (!directory.exists() && !directory.mkdirs()) {
                return;
            }
            final File file = new File(directory, sanitizeFileName(elementId) + ".png");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect and the alpha channel is
                // kept.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
        } catch (Throwable throwable) {
            Log.w("Sticker_Tag", "ELEMENT_CACHE_WRITE_FAILED id=" + elementId, throwable);
        }
    }

    public static String sanitizeFileName(final String name) {
        final StringBuilder builder = new StringBuilder(name.length());
        for (int index = 0; index < name.length(); index++) {
            final char current = name.charAt(index);
            // Only ASCII letters, digits, '_', '-' and '.' are kept, and any other character, such
            // as '/' or a space, becomes '_'. So "a/b c" maps to "a_b_c", and distinct ids can end
            // up sharing one file.
            if (
                    (current >= 'a' && current <= 'z')
                            || (current >= 'A' && current <= 'Z')
                            || (current >= '0' && current <= '9')
                            || current == '_'
                            || current == '-'
                            || current == '.'
            ) {
                builder.append(current);
            } else {
                builder.append('_');
            }
        }
        // An empty input gives "empty", so the file name never shrinks to just ".png".
        return builder.length() > 0 ? builder.toString() : "empty";
    }
}
