/*
 * Holds compile-time constants for image editing: the log tag, a single-edge load limit, two type
 * codes, a name length limit, four canvas edge lengths and upper bounds for text style parameters.
 */
package cn.com.garrivia.editimage;

/**
 * 图片编辑相关常量定义，按功能域分组。
 */
public final class EditImageConstants {

  /**
   * 日志标签
   */
  public static final String TAG = "EditImage_Tag";

  /**
   * 单边最大加载像素
   */
  public static final int IMAGE_MAX_LOAD_EDGE = 1024;

  /**
   * Shares the value 1 with SOURCE_TYPE_DO but is a separate code, so neither should stand in for
   * the other.
   */
  public static final int TEMPLATE_EDITOR_TYPE_IMAGE = 1;

  public static final int SOURCE_TYPE_DO = 1;

  /**
   * 商户名称最大长度
   */
  public static final int MAKER_NAME_MAX_LENGTH = 20;

  // ==================== 编辑画布尺寸 ====================

  /** 编辑画布边长（像素） */
  public static final int IMAGEEDIT_CANVAS_SIZE_1 = 320;

  /** 编辑画布边长（像素） */
  public static final int IMAGEEDIT_CANVAS_SIZE_2 = 960;

  /** 编辑画布边长（像素） */
  public static final int IMAGEEDIT_CANVAS_SIZE_3 = 1024;

  /** 编辑画布边长（像素） */
  public static final int IMAGEEDIT_CANVAS_SIZE_4 = 1280;


  // ==================== 文字样式参数上限 ====================

  /** 文字字号上限 */
  public static final int IMAGEEDIT_TEXT_SIZE_MAX = 70;

  /** 文字间距上限 */
  public static final int IMAGEEDIT_TEXT_SPACING_MAX = 50;

  /** 描边宽度上限 */
  public static final int IMAGEEDIT_TEXT_STROKE_WIDTH_MAX = 20;

  /** 背景圆角上限 */
  public static final int IMAGEEDIT_TEXT_BACKGROUND_RADIUS_MAX = 90;

  /** 阴影宽度上限 */
  public static final int IMAGEEDIT_TEXT_SHADOW_WIDTH_MAX = 20;

  /** 阴影强度上限 */
  public static final int IMAGEEDIT_TEXT_SHADOW_INTENSITY_MAX = 20;
}
