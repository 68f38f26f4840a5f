/*
 * Declares what the edit-GIF code needs from the app hosting it: a marker cache directory,
 * template bitmap loading, template detail fetched as JSON through a private and a public request,
 * a template ownership check, restarting editing from a saved template, and showing a finished GIF
 * with its preview.
 */
package cn.com.garrivia.editgif.host;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editgif.GifComposeConfirmActivity;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public interface EditGifHost {

    @NonNull
    File getMarkerCacheDir();

    /**
     * Loads a template bitmap.
     */
    @Nullable
    Bitmap loadTemplateBitmap(@NonNull String templateUrlOrPath);

    @NonNull
    JSONObject requestGifTemplateDetail(long templateId) throws IOException, JSONException;

    @NonNull
    JSONObject requestPublicGifTemplateDetail(long templateId) throws IOException, JSONException;

    /**
     * Delivers its answer through the callback instead of a return value, so callers must handle
     * the result there.
     */
    void verifyTemplateOwner(int templateId, @NonNull Consumer<Boolean> onResult);

    /**
     * Enters the edit flow from a saved template.
     */
    void restartEditFromSavedTemplate(@NonNull GifComposeConfirmActivity compose, long templateId, boolean withSourceSelection);

    void showGifResult(@NonNull GifComposeConfirmActivity compose, @NonNull File gif, @NonNull File preview);
}
