/*
 * Holds GIF editor constants and the rule for which source types are accepted.
 */
package cn.com.garrivia.editgif;

/**
 * GIF 编辑模块内常量与简单规则。
 */
public final class EditGifConstants {
  public static final String TAG = "EditGif";

  /**
   * Source type codes sent in the source_type intent extra by EditGifLauncher.
   */
  public static final int SOURCE_GIF = 10;
  public static final int SOURCE_VIDEO = 11;
  public static final int SOURCE_IMAGES = 12;

  /** 视频时长限制 */
  public static final int VIDEO_TIME_LIMIT_SECONDS = 15;

  /** 每隔几帧选 1 帧 */
  public static final int FRAME_CHOOSE_INTERVAL = 3;

  /** 模板编辑器类型（GIF） */
  public static final int TEMPLATE_EDITOR_TYPE_GIF = 2;

  /** 画布逻辑尺寸 */
  public static final int CANVAS_SIZE = 320;

  /**
   * True only for 10, 11 or 12.
   */
  public static boolean isSupportedSource(int sourceType) {
    return sourceType == SOURCE_GIF || sourceType == SOURCE_VIDEO || sourceType == SOURCE_IMAGES;
  }
}
