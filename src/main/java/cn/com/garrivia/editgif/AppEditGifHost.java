/*
 * Supplies the GIF editing module with what it needs from the app: a cache directory, template
 * images and template JSON fetched over HTTP, the result dialog, and user checks for ownership and
 * restarting. The JSON fetches share parseJsonResponse, which turns any non-2xx or empty response
 * into IOException. normalizeUrl turns relative image paths into absolute URLs before download.
 * Requests are run with execute and their Response is handled in place, so each fetch finishes
 * before its method returns.
 */
package cn.com.garrivia.editgif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.cache.AppCacheManager;
import cn.com.garrivia.editgif.host.EditGifHost;
import cn.com.garrivia.editgif.host.EditGifModule;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.builder.GetBuilder;
import com.pinefield.modulenetlib.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GIF 编辑与合成公共模块 {@link EditGifHost} 的主 App 适配实现。
 */
public final class AppEditGifHost implements EditGifHost {

  @NonNull
  @Override
  public File getMarkerCacheDir() {
    // Resolves the marker cache directory from the context held by EditGifModule.
    return AppCacheManager.makerDir(EditGifModule.requireContext());
  }

  @Nullable
  @Override
  public Bitmap loadTemplateBitmap(@NonNull final String imageUrl) {
    // A non-2xx status or missing body yields null. So does any IOException, runtime exception or
    // OutOfMemoryError while fetching or decoding, instead of propagating.
    try {
      try (Response response = OkHttpUtils.get()
          .url(normalizeUrl(imageUrl))
          .build()
          .execute()) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
          return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
        // The decoded bitmap is copied as a mutable ARGB_8888 bitmap; a stream that does not
        // decode gives null.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
      }
    } catch (IOException | RuntimeException | OutOfMemoryError ignored) {
      return null;
    }
  }

  @NonNull
  @Override
  public JSONObject requestGifTemplateDetail(final long templateId)
      throws IOException, JSONException {
    // Every request carries tenant-id 1. The Authorization header is added only when a token is
    // stored, so the request is still sent without one.
    GetBuilder builder = OkHttpUtils.get()
        .url(ApiEndpoints.GIF_TEMPLATE_DETAIL_URL + "?id=" + templateId)
        .addHeader("tenant-id", "1");
    String token = UserProfileUtil.getAccessToken();
    if (!token.isEmpty()) {
      builder.addHeader("Authorization", token);
    }

    JSONObject root = parseJsonResponse(builder.build());
    int code = root.optInt("code", -1);
    // Both 0 and 1_008_009_001 count as success. Any other code, or a missing one read as -1,
    // throws with the server's msg.
    if (code != 0 && code != 1_008_009_001) {
      throw new IllegalStateException(root.optString("msg", "API request failed"));
    }
    JSONObject data = root.optJSONObject("data");
    if (data == null) {
      throw new IllegalStateException("API data is empty");
    }
    return data;
  }

  @NonNull
  @Override
  public JSONObject requestPublicGifTemplateDetail(final long templateId)
      throws IOException, JSONException {
    JSONObject root = parseJsonResponse(OkHttpUtils.get()
        .url(ApiEndpoints.TEMPLATE_ELEMENT_LIST_URL + "?templateId="
            + templateId)
        .addHeader("tenant-id", "1")
        .build());
    // Unlike the detail call above, only code 0 passes here, and no Authorization header is sent.
    if (root.optInt("code", -1) != 0) {
      throw new IllegalStateException(root.optString("msg", "API request failed"));
    }

    JSONArray list = root.optJSONArray("data");
    if (list == null) {
      throw new IllegalStateException("API data is empty");
    }

    JSONArray frames = new JSONArray();
    // Builds the frame list from the element list. An element is kept when its type is 0 or its
    // clientElementId starts with gif_frame_, so an element with no type (read as -1) needs that
    // prefix.
    for (int i = 0; i < list.length(); i++) {
      JSONObject element = list.optJSONObject(i);
      if (element == null) {
        continue;
      }
      String clientElementId = element.optString("clientElementId");
      int type = element.optInt("type", -1);
      if (type != 0 && !clientElementId.startsWith("gif_frame_")) {
        continue;
      }
      // The element is copied through its JSON text, so the fields put below do not change the
      // entry kept in elementList.
      JSONObject frame = new JSONObject(element.toString());
      // displayIndex falls back to the loop position: a kept element at position 3 with no
      // startFrame gets displayIndex 3. Every frame also gets a fixed 100 ms duration and starts
      // selected.
      frame.put("displayIndex", element.optInt("startFrame", i));
      frame.put("durationMs", 100L);
      frame.put("selected", true);
      frames.put(frame);
    }
    if (frames.length() == 0) {
      throw new IllegalStateException("GIF template frames are empty");
    }

    // The result has the shape of a detail payload: the id appears as both id and templateId, next
    // to the filtered frames and the unfiltered element list.
    return new JSONObject()
        .put("id", templateId)
        .put("templateId", templateId)
        .put("frameList", frames)
        .put("elementList", list);
  }

  @Override
  public void restartEditFromSavedTemplate(
      @NonNull final GifComposeConfirmActivity activity,
      final long templateId,
      final boolean verifiedByAuth) {
    // When the caller is already verified by auth the activity just closes. Otherwise the user
    // profile is fetched, and RestartTemplateConsumer handles the result.
    if (verifiedByAuth) {
      activity.finish();
      return;
    }
    UserProfileUtil.fetchUserProfile(new RestartTemplateConsumer(this, activity, templateId));
  }

  @Override
  public void showGifResult(
      @NonNull final GifComposeConfirmActivity activity,
      @NonNull final File source,
      @NonNull final File gifFile) {
    MergeImageDialog dialog = new MergeImageDialog(
        activity,
        source,
        source.getName(),
        true,
        gifFile);
    // Registers the dialog with the activity before showing it.
    activity.setMergeDialog(dialog);
    dialog.show();
  }

  @Override
  public void verifyTemplateOwner(
      final int templateId,
      @NonNull final Consumer<Boolean> callback) {
    // Without a token the callback gets false at once, and no ownership request is made.
    if (UserProfileUtil.getAccessToken().isEmpty()) {
      callback.accept(false);
      return;
    }
    UserProfileUtil.verifyBelongYou(templateId, callback);
  }

  public static String normalizeUrl(final String raw) {
    String value = raw.trim();
    if (value.startsWith("http://")
        || value.startsWith("https://")
        || value.startsWith("content://")
        || value.startsWith("file://")) {
      return value;
    }
    if (value.startsWith("//")) {
      return "http:" + value;
    }
    if (value.startsWith("/")) {
      return ApiEndpoints.BASE_URL + value;
    }
    return ApiEndpoints.BASE_URL + "/" + value;
  }

  public static JSONObject parseJsonResponse(RequestCall request)
      throws IOException, JSONException {
    // The response is closed by try-with-resources on every path, and the body is read before the
    // status check. A non-2xx status throws IOException with the code, an empty or missing body
    // throws too, and text that is not a JSON object makes the constructor throw JSONException.
    try (Response response = request.execute()) {
      ResponseBody body = response.body();
      String bodyText = body == null ? "" : body.string();
      if (!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code());
      }
      if (bodyText.isEmpty()) {
        throw new IOException("API response body is empty");
      }
      return new JSONObject(bodyText);
    }
  }
}
