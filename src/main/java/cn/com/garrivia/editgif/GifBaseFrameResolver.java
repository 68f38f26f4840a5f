/*
 * Stores and finds base-frame bitmaps in GifBaseFrameCache under the maker cache directory, keyed
 * by template id and an element id read from JSON. The client element's id is tried first and the
 * server element's id second. A frame is stored under both ids when they differ, so a later lookup
 * by either one finds it.
 */
package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editgif.service.GifBaseFrameCache;

import java.io.File;

import org.json.JSONObject;

import util.FileCacheUtils;

public final class GifBaseFrameResolver {

    public final File cacheDir;

    public GifBaseFrameResolver(GifEditTemplateActivity activity) {
        this.cacheDir = AppCacheManager.makerDir(activity.getApplicationContext());
    }

    /**
     * Returns the first non-empty of clientElementId or client_element_id, then a positive numeric
     * id as text (id 42 gives "42"; 0 or a negative id is skipped), then the template and element
     * id keys.
     */
    public static String extractElementId(JSONObject clientElement) {
        String elementId = FileCacheUtils.getFirstString(clientElement, "clientElementId", "client_element_id");
        if (!elementId.isEmpty()) {
            return elementId;
        }
        long numericId = FileCacheUtils.getFirstLong(clientElement, 0L, "id");
        if (numericId > 0) {
            return String.valueOf(numericId);
        }
        return FileCacheUtils.getFirstString(clientElement,
                "templateElementId", "template_element_id",
                "elementId", "element_id");
    }

    /**
     * Unlike extractElementId, this never falls back to the numeric id key, so an element carrying
     * only id yields no id from these keys.
     */
    public static String extractBaseElementId(JSONObject clientElement) {
        return FileCacheUtils.getFirstString(clientElement,
                "clientElementId", "client_element_id",
                "baseElementId", "base_element_id",
                "templateElementId", "template_element_id",
                "elementId", "element_id");
    }

    /**
     * A null or recycled bitmap is ignored; otherwise the frame is written once, or twice when the
     * server id is non-empty and differs from the client id.
     */
    public void cacheBaseFrame(long templateId, JSONObject clientElement, JSONObject serverElement, Bitmap frame) {
        if (frame == null || frame.isRecycled()) {
            return;
        }
        String baseElementId = extractBaseElementId(clientElement);
        if (!baseElementId.isEmpty()) {
            GifBaseFrameCache.putFrame(cacheDir, templateId, baseElementId, frame);
        }
        String serverBaseElementId = extractElementId(serverElement);
        if (!serverBaseElementId.isEmpty() && !serverBaseElementId.equals(baseElementId)) {
            GifBaseFrameCache.putFrame(cacheDir, templateId, serverBaseElementId, frame);
        }
    }

    /**
     * Returns null when neither id hits; the server id is only tried when non-empty and different
     * from the client id, which avoids repeating a lookup that already missed.
     */
    public Bitmap loadBaseFrame(long templateId, JSONObject clientElement, JSONObject serverElement) {
        String baseElementId = extractBaseElementId(clientElement);
        Bitmap baseFrame = GifBaseFrameCache.getFrame(cacheDir, templateId, baseElementId);
        if (baseFrame != null) {
            Log.d("GifTemplateAssets", "Base frame cache hit: templateId=" + templateId
                    + ", id=" + baseElementId);
            return baseFrame;
        }
        String serverBaseElementId = extractElementId(serverElement);
        if (!serverBaseElementId.isEmpty() && !serverBaseElementId.equals(baseElementId)) {
            return GifBaseFrameCache.getFrame(cacheDir, templateId, serverBaseElementId);
        }
        return null;
    }
}
