package cn.com.garrivia.editgif;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 从任意入口（相册、文件、Activity 等）拉起 GIF 编辑。
 */
public final class EditGifLauncher {

  /**
   * 打开 GIF 编辑页。
   *
   * @param context   上下文，用于启动 Activity
   * @param gifUri    GIF 图片 URI。若为 null 会提示「没有数据」
   */
  public static void openGif(@NonNull Context context, @Nullable Uri gifUri) {
    if (gifUri == null) {
      Toast.makeText(
          context,
          AppResourceIds.string.no_data,
          Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(context, GifEditActivity.class);
    // With SINGLE_TOP and REORDER_TO_FRONT, an existing editor is brought forward instead of
    // stacking a second instance.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra("source_type", EditGifConstants.SOURCE_GIF);
    // The extra key must match the source_type: "gif_uri" goes with SOURCE_GIF.
    intent.putExtra("gif_uri", gifUri);
    context.startActivity(intent);
  }

  /**
   * 打开 GIF 编辑页（基于视频转 GIF）。
   *
   * @param context 上下文
   * @param videoUri 视频 Uri，若 null 会提示
   */
  public static void openVideo(@NonNull Context context, @Nullable Uri videoUri) {
    if (videoUri == null) {
      Toast.makeText(
          context,
          AppResourceIds.string.no_data,
          Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(context, GifEditActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra("source_type", EditGifConstants.SOURCE_VIDEO);
    // The editor reads this URI under "video_uri" when the source is SOURCE_VIDEO.
    intent.putExtra("video_uri", videoUri);
    context.startActivity(intent);
  }

  /**
   * 打开 GIF 编辑页（基于多张图片组成 GIF）。
   *
   * @param context 上下文
   * @param imageUris 图片 URI 列表，若 null 或空会提示
   */
  public static void openImages(
      @NonNull Context context,
      @Nullable List<Uri> imageUris) {
    if (imageUris == null || imageUris.isEmpty()) {
      Toast.makeText(
          context,
          AppResourceIds.string.no_data,
          Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(context, GifEditActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra("source_type", EditGifConstants.SOURCE_IMAGES);
    // The URIs are copied into an ArrayList because the parcelable-list extra needs one.
    intent.putParcelableArrayListExtra(
        "image_uris",
        new ArrayList<>(imageUris));
    context.startActivity(intent);
  }

}
