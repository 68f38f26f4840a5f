/*
 * A static helper with no instances. For each sticker it takes the unmirrored original bitmap and
 * hands it to ElementBitmapCache. The key is the cache directory, the template id, the sticker's
 * id and the identity of its source url.
 */
package storage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editimage.TemplateDataConvert;
import cn.com.garrivia.editimage.processor.ElementBitmapCache;
import cn.com.garrivia.stickerview.Sticker;

/**
 * Keeps the element bitmaps of a saved template on disk, so reopening the template finds them.
 */
public final class FileCacheUtils {

    private FileCacheUtils() {
    }

    /** Writes each image sticker's original bitmap under the template id; text stickers are skipped. */
    public static void cacheStickers(Context context, long templateId, List stickers) {
        if (stickers == null) {
            return;
        }
        for (Object item : stickers) {
            Sticker sticker = (Sticker) item;
            // Null entries and stickers of type 2 are skipped without stopping the loop.
            if (sticker == null || sticker.getProperties().getType() == 2) {
                continue;
            }
            Bitmap bitmap = sticker.getOriginalOpaqueBitmapWithoutMirror();
            // A missing or recycled bitmap is skipped, so that sticker gets nothing cached.
            if (bitmap != null && !bitmap.isRecycled()) {
                ElementBitmapCache.put(AppCacheManager.makerDir(context), templateId, sticker.getProperties().getId(),
                        TemplateDataConvert.sourceIdentity(sticker.getProperties().getSourceUrl()), bitmap);
            }
        }
    }
}
