/*
 * Implements StickerModuleHost for the app. Sticker groups and pages load through ApiCacheManager,
 * each list with its own cache key and expiry. History goes through StickerHistoryStore, and
 * images resolve through StickerImageCache. postError turns failures into an IllegalStateException
 * carrying a localized message and delivers it on the main thread through the shared handler.
 * Successes in loadStickerGroups and selectStickerImage are passed on directly inside the
 * callback.
 */
package cn.com.garrivia.editimage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.cache.StickerImageCache;
import cn.com.garrivia.constant.Const;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.bean.StickerPageData;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.host.StickerModuleHost;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.sticker.StickerHistoryStore;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class AppStickerModuleHost implements StickerModuleHost {

  public final Handler handler = new Handler(Looper.getMainLooper());

  /** Delivers a failure with the given message resource to the consumer on the main thread. */
  public final void postError(Consumer<Throwable> consumer, int messageRes, Exception cause) {
    IllegalStateException error =
        new IllegalStateException(EditImageModule.requireContext().getString(messageRes), cause);
    // Posting means the consumer runs later on the main thread, even when postError is itself
    // called there.
    handler.post(() -> consumer.accept(error));
  }

  @Override
  public void loadStickerGroups(
      @NonNull String activity,
      @NonNull Consumer<List<StickerGroupData>> success,
      @NonNull Consumer<Throwable> error) {
    String url = ApiEndpoints.STICKER_GROUP_LIST_URL + "?activity=" + activity;
    ApiCacheManager.loadCommonResult(
        EditImageModule.requireContext(),
        url,
        "GET",
        "sticker_group_list",
        Const.API_CACHE_STICKER_GROUP_LIST_EXPIRE_MS,
        new TypeToken<List<StickerGroupData>>() {},
        (result, fromCache) -> {
          // A null result, a non-zero code or null data all count as failure; code 0 with an empty
          // list is still success.
          List<StickerGroupData> groups = result == null || result.getCode() != 0 ? null : result.getData();
          if (groups == null) {
            postError(error, cn.com.garrivia.R.string.load_failed, null);
          } else {
            success.accept(groups);
          }
        },
        e -> postError(error, cn.com.garrivia.R.string.load_failed, e));
  }

  @Override
  public void loadStickerPage(
      long categoryId,
      int pageNo,
      int pageSize,
      @NonNull Consumer<StickerPageData> success,
      @NonNull Consumer<Throwable> error) {
    // For categoryId 7, pageNo 1 and pageSize 20 the query becomes
    // ?categoryId=7&pageNo=1&pageSize=20.
    String url =
        ApiEndpoints.STICKER_LIST_URL
            + "?categoryId="
            + categoryId
            + "&pageNo="
            + pageNo
            + "&pageSize="
            + pageSize;
    // Parsing and delivery of the page are left to StickerPageDataCallback and
    // StickerErrorCallback, which receive this host, the error consumer and pageSize.
    ApiCacheManager.loadCommonResult(
        EditImageModule.requireContext(),
        url,
        "GET",
        "sticker_list",
        Const.API_CACHE_STICKER_LIST_EXPIRE_MS,
        new TypeToken<PageResult<StickerItemData>>() {},
        new StickerPageDataCallback(this, error, pageSize, success),
        new StickerErrorCallback(this, error, 0));
  }

  @Override
  @NonNull
  public List<String> loadStickerHistory(long categoryId) {
    // Wrapping in a new ArrayList gives callers a list they can change without altering the list
    // StickerHistoryStore returned.
    return new ArrayList<>(StickerHistoryStore.load(categoryId));
  }

  @Nullable
  @Override
  public Object resolveStickerImage(@NonNull Context context, @NonNull String url) {
    return StickerImageCache.model(context, url);
  }

  @Override
  public void selectStickerImage(
      @NonNull Activity activity,
      @NonNull Consumer<String> selected,
      @NonNull Consumer<Throwable> failed) {
    ImagePickerLauncher.openGallery(
        activity,
        true,
        false,
        uri -> {
          // A null Uri and a cancelled picker both report the same Picture_open_failed error.
          if (uri == null) {
            postError(failed, cn.com.garrivia.R.string.Picture_open_failed, null);
          } else {
            selected.accept(uri.toString());
          }
        },
        () -> postError(failed, cn.com.garrivia.R.string.Picture_open_failed, null));
  }

  @Override
  public void recordStickerSelection(long categoryId, @NonNull String stickerUrl) {
    StickerHistoryStore.recordSelection(categoryId, stickerUrl);
  }

  @Override
  public void removeStickerHistory(long categoryId, @NonNull String stickerUrl) {
    StickerHistoryStore.remove(categoryId, stickerUrl);
  }

}
