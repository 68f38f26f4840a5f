/*
 * Blocking work meant for a background thread. It reads the bundled fonts, fetches the remote list
 * over OkHttp, parses it with Gson and posts the outcome to the handler's thread. On success the
 * list holds the bundled fonts first, then one ONLINE item per remote entry.
 */
package tasks;

import android.content.Context;
import android.os.Handler;

import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.manager.FontManager;
import cn.com.garrivia.network.ApiEndpoints;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Font list of FontManager (kind 6): the bundled fonts, then the server's downloadable fonts;
 * delivered on the handler.
 */
public final class FontListTask implements Runnable {
    public final Context context;
    public final Handler handler;
    public final int kind;
    public final FontManager.FontListCallback callback;

    public FontListTask(Context context, Handler handler, int kind, FontManager.FontListCallback callback) {
        this.context = context;
        this.handler = handler;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The bundled fonts are copied into a new list so that remote items can be appended.
        ArrayList<FontManager.FontItem> fonts = new ArrayList<>(FontManager.loadAssetFonts(context));
        // The request carries a fixed tenant-id header.
        Request request = new Request.Builder().url(ApiEndpoints.FONT_LIST_URL).header("tenant-id", "1").build();
        // try-with-resources closes the response on both the success and the failure path.
        try (Response response = FontManager.httpClient.newCall(request).execute()) {
            List<FontItemData> remote = new Gson().fromJson(response.body().string(),
                    new TypeToken<List<FontItemData>>() { }.getType());
            // A body that parses to null still counts as success and delivers only the bundled
            // fonts.
            if (remote != null) {
                for (FontItemData item : remote) {
                    fonts.add(new FontManager.FontItem(item.getName(), item.getUrl(), FontManager.FontType.ONLINE));
                }
            }
            handler.post(() -> callback.onSuccess(fonts));
        } catch (Exception e) {
            // Any exception, such as a failed call or bad JSON, sends only the error. The bundled
            // fonts already read are not delivered.
            handler.post(() -> callback.onError(e));
        }
    }
}
