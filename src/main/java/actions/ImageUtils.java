/*
 * Static helpers that open the image editor on a URI and create a blank transparent PNG canvas to
 * use as the editor's input.
 */
package actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.UriUtils;

import java.io.File;

public abstract class ImageUtils {
    /**
     * A null uri shows the image_not_found tip and returns before any launch. A null effectType
     * uses the plain start; any value uses startWithEffect.
     */
    public static void openImageEditor(final Context context, final Uri uri, final Integer effectType) {
        if (uri == null) {
            TipsUtil.show(context, AppResources.string.image_not_found);
            return;
        }
        if (effectType == null) {
            EditImageActivity.start(context, uri, TemplateSourceEnum.IMAGE_EDITOR.getId());
        } else {
            EditImageActivity.startWithEffect(context, uri, TemplateSourceEnum.IMAGE_EDITOR.getId(), effectType);
        }
    }

    public static Uri createCanvasUri(final int width, final int height) {
        // Sizes are clamped to at least 1 because createBitmap rejects zero or negative sizes; for
        // example, a width of 0 becomes 1.
        final int safeWidth = Math.max(1, width);
        final int safeHeight = Math.max(1, height);
        final Bitmap bitmap = Bitmap.createBitmap(safeWidth, safeHeight, Bitmap.Config.ARGB_8888);
        try {
            bitmap.eraseColor(Color.TRANSPARENT);
            final File path = BitmapProcessor.saveBitmap(bitmap, "png", safeWidth, safeHeight);
            final Uri uri = UriUtils.parseUri(path);
            // A failed URI conversion is turned into an exception, so callers see only a URI or a
            // throw and never null.
            if (uri == null) throw new IllegalStateException("Unable to create canvas URI");
            return uri;
        } finally {
            // The bitmap is recycled on both success and failure; the returned URI points to the
            // saved file, not to this bitmap.
            bitmap.recycle();
        }
    }
}
