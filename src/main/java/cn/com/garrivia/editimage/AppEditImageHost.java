/*
 * Connects the image-edit module to the app: gallery picking, font download and listing, template
 * ownership checks, animated export, remote sticker bitmaps, the merge dialog and ads. Font work
 * runs on its own thread and reports back through the main-looper handler held by fontDownloader,
 * which fetchRemoteFonts also uses for its callbacks. Banner and full-screen ad controllers are
 * tracked per activity in weak maps so destroyAds can release them when the page ends.
 */
package cn.com.garrivia.editimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import exporter.AnimatedStickerExporter;

import cn.com.garrivia.advertising.BannerAdController;
import cn.com.garrivia.advertising.FullScreenAdController;
import cn.com.garrivia.advertising.ylh.YLHBannerAd;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.host.EditImageHost;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.sticker.StickerHistoryStore;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.ui.merge.MergeImageDialog;
import cn.com.garrivia.utils.HttpUtil;
import cn.com.garrivia.utils.UserProfileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/** App implementation of the edit-page request host. */
public final class AppEditImageHost implements EditImageHost {

  public final FontDownloader fontDownloader;
  public final AnimatedStickerExporter animatedExporter;
  /**
   * Weak keys let an activity be garbage-collected even if destroyAds is never called for it.
   */
  public final WeakHashMap<Activity, BannerAdController> bannerAds = new WeakHashMap<>();
  public final WeakHashMap<Activity, FullScreenAdController> fullScreenAds = new WeakHashMap<>();

  public AppEditImageHost() {
    Handler main = new Handler(Looper.getMainLooper());
    fontDownloader = new FontDownloader(main);
    animatedExporter = new AnimatedStickerExporter(5, main);
  }

  @Override
  public void openGallery(
      Activity activity, Consumer<Uri> selected, Runnable canceled) {
    ImagePickerLauncher.openGallery(activity, true, false, selected, canceled);
  }

  @Override
  public void downloadFont(
      Context context, FontItemData font, FontProcessor.FontLoadCallback callback) {
    String url = font.getUrl();
    // A null or blank URL fails synchronously on the caller's thread, without touching the loading
    // flag.
    if (url != null && !url.trim().isEmpty()) {
      font.setLoading(true);
      new Thread(() -> {
        try {
          File file = FontDownloader.fontCacheFile(context, url);
          // A cached file is reused only if it exists and is non-empty; a zero-length file is
          // downloaded again.
          if (!file.isFile() || file.length() == 0L) {
            FontDownloader.downloadToFile(context, file, url);
          }
          Typeface typeface = Typeface.createFromFile(file);
          // Typeface, loading flag and callback are applied on the main thread in that order, so
          // the item already holds the font when onLoaded fires.
          fontDownloader.handler.post(() -> {
            font.setTypeface(typeface);
            font.setLoading(false);
            callback.onLoaded(typeface);
          });
        } catch (Exception e) {
          // Any exception, from the cache directory, the download or Typeface creation, ends in
          // onFailed with loading reset.
          fontDownloader.handler.post(() -> {
            font.setLoading(false);
            callback.onFailed(e);
          });
        }
      }, "font-download").start();
    } else {
      callback.onFailed(new IllegalArgumentException(
          context.getString(cn.com.garrivia.R.string.font_url_empty)));
    }
  }

  @Override
  public void fetchRemoteFonts(
      Context context, List<FontItemData> customFonts, FontProcessor.FontListCallback callback) {
    // Failures never reach a failure callback: a failed request still reports onSuccess, with
    // customFonts alone.
    HttpUtil.get(
        context,
        ApiEndpoints.FONT_LIST_URL,
        new TypeToken<List<FontItemData>>() {},
        remoteFonts -> {
          // Custom fonts come first, then remote ones; a null remote list leaves just the custom
          // fonts.
          List<FontItemData> fonts = new ArrayList<>(customFonts);
          if (remoteFonts != null) {
            fonts.addAll(remoteFonts);
          }
          fontDownloader.handler.post(() -> callback.onSuccess(fonts));
        },
        error -> fontDownloader.handler.post(() -> callback.onSuccess(customFonts)));
  }

  @Override
  public void verifyTemplateOwner(int templateId, Consumer<Boolean> result) {
    UserProfileUtil.verifyBelongYou(templateId, result);
  }

  @Override
  public void exportAnimatedImage(
      StickerLayout stickerLayout,
      int durationMs,
      boolean looping,
      Consumer<File> completed,
      Consumer<Throwable> failed) {
    // export runs on a new named thread; completed and failed are handed straight to
    // AnimatedStickerExporter, which decides their thread.
    new Thread(
        () -> animatedExporter.export(stickerLayout, durationMs, looping, completed, failed),
        "animated-sticker-export").start();
  }

  @Override
  public Bitmap loadRemoteBitmap(String url) {
    Context context = EditImageModule.requireContext();
    // submit().get() blocks the calling thread until Glide finishes, so this must not be called on
    // the main thread.
    FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(url).submit();
    try {
      // The copy is an independent bitmap, so it stays valid after clear in finally releases
      // Glide's resource; any failure returns null.
      return target.get().copy(Bitmap.Config.ARGB_8888, false);
    } catch (Exception e) {
      Log.e("Sticker_Tag", "Unable to load remote sticker", e);
      return null;
    } finally {
      Glide.with(context).clear(target);
    }
  }

  @Override
  public void showMergeDialog(AbstractMergeActivity activity) {
    // Pending sticker selections are committed to history before the dialog opens.
    StickerHistoryStore.commitPendingSelections();
    new MergeImageDialog(activity).show();
  }

  @Override
  public void loadBannerAd(
      Activity activity, ViewGroup container, float paddingEnd, float paddingBottom) {
    BannerAdController controller = new YLHBannerAd();
    // Each call stores a fresh controller for the activity so destroyAds can reach it.
    bannerAds.put(activity, controller);
    controller.loadBannerAd(33, activity, container, paddingEnd, paddingBottom);
  }

  @Override
  public void loadFullScreenAd(Activity activity, Runnable jump) {
    // Unlike banners, the full-screen controller is reused for repeated calls from the same
    // activity.
    FullScreenAdController controller = fullScreenAds.get(activity);
    if (controller == null) {
      controller = new YLHFullScreenAd();
      fullScreenAds.put(activity, controller);
    }
    controller.loadAdvertising(32, activity, jump);
  }

  @Override
  public void destroyAds(Activity activity) {
    // Entries are removed as well as destroyed, so a second call for the same activity finds
    // nothing.
    BannerAdController banner = bannerAds.remove(activity);
    if (banner != null) {
      banner.onDestroy();
    }
    FullScreenAdController fullscreen = fullScreenAds.remove(activity);
    if (fullscreen != null) {
      fullscreen.onDestroy();
    }
  }
}
