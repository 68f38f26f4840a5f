/*
 * Holds compile-time values shared across the app: list page sizes and items per row, distinct ad
 * slot codes, key-value storage keys, cache lifetimes, third-party app ids, and file and directory
 * names. Every field is static final with a primitive or String type, so Java inlines the values
 * into the classes that use them, and those classes must be recompiled when a value changes. The
 * cache lifetimes are defined in a chain, so editing one of them can move others.
 */
package cn.com.garrivia.constant;

import android.text.format.DateUtils;

/**
 * Exposes shared constants including short, common strings and numbers.
 */
public final class Const {

    /**
     * TEXT_CANVAS_SIZE and DIY_CANVAS_SIZE hold the same value, 320, but they are separate
     * constants, so either one can change without affecting the other.
     */
    public static final int     TEXT_CANVAS_SIZE                                = 320;
    public static final int     DIY_CANVAS_SIZE                                 = 320;
    public static final int     FEED_UPLOAD_IMAGE_COUNT_LIMIT                   = 4;
    /**
     * The page size pairs with the per-row count below it: 10 items at 1 per row gives 10 rows for
     * each page.
     */
    public static final int     HOME_RECOMMEND_LIST_PAGE_SIZE                   = 10;
    public static final int     HOME_RECOMMEND_LIST_COUNT_PER_ROW               = 1;
    /**
     * 18 items at 3 per row divides evenly into 6 rows, so a full page never ends on a partly
     * filled row.
     */
    public static final int     EXPRESSION_LIST_PAGE_SIZE                       = 18;
    public static final int     EXPRESSION_LIST_COUNT_PER_ROW                   = 3;
    /**
     * 24 items at 4 per row also divides evenly, giving 6 rows for each page.
     */
    public static final int     EXPRESSION_DETAIL_LIST_PAGE_SIZE                = 24;
    public static final int     EXPRESSION_DETAIL_LIST_COUNT_PER_ROW            = 4;
    /**
     * 30 items at 2 per row gives 15 rows. The template category page size below has no per-row
     * partner in this class.
     */
    public static final int     TEMPLATE_LIST_PAGE_SIZE                         = 30;
    public static final int     TEMPLATE_LIST_COUNT_PER_ROW                     = 2;
    public static final int     TEMPLATE_CATEGORY_LIST_PAGE_SIZE                = 30;
    /**
     * 20 items at 2 per row gives 10 rows.
     */
    public static final int     CATEGORY_LIST_PAGE_SIZE                         = 20;
    public static final int     CATEGORY_LIST_COUNT_PER_ROW                     = 2;

    public static final String  DEFAULT_APK_NAME                                = "garrivia.apk";
    public static final String  TAG                                             = "Sticker_Tag";

    public static final int     CLICK_INTERVAL_TIME                             = 400;

    public static final String  BUGLY_APPID                                     = "YOUR_BUGLY_APP_ID";

    public static final String  TENANT_ID                                       = "1";

    /**
     * AD. *
     */
    public static final int     AD_CODE_SPLASH                                  = 10;

    /**
     * Each ad code is a plain int, and no two codes in this class share a value, so they can act
     * as distinct keys or switch cases. A new code keeps that property only if it uses a number
     * not already taken.
     */
    public static final int     AD_CODE_FULL_SCREEN_BEFORE_MERGE_DIALOG_MAKER   = 11;

    public static final int     AD_CODE_INTERSTITIAL_SEARCH                     = 12;
    public static final int     AD_CODE_INTERSTITIAL_DOWNLOAD                   = 13;
    public static final int     AD_CODE_INTERSTITIAL_SHARE_QQ                   = 14;
    public static final int     AD_CODE_INTERSTITIAL_SHARE_WX                   = 15;

    public static final int     AD_CODE_BANNER_MAKER                            = 16;
    public static final int     AD_CODE_BANNER_MERGE_DIALOG                     = 17;

    public static final int     AD_CODE_FEED_HOME_BIG                           = 21;
    public static final int     AD_CODE_FEED_COMPARE                            = 22;
    public static final int     AD_CODE_FEED_CATEGORY_LIST_BIG                  = 23;

    public static final int     AD_CODE_FEED_EXPRESSION_LIST_BIG                = 25;
    public static final int     AD_CODE_FEED_EXPRESSION_DETAIL                  = 27;
    public static final int     AD_CODE_FEED_MINE                               = 28;
    public static final int     AD_CODE_FEED_SEARCH_LIST_BIG                    = 29;

    // 图片编辑相关 广告码
    public static final int     AD_CODE_FULL_SCREEN_BEFORE_MERGE_DIALOG_EDITIMAGE = 32;
    public static final int     AD_CODE_BANNER_EDITIMAGE                        = 33;

    // 编辑图片分享后相关 广告码
    public static final int     AD_CODE_FULL_SCREEN_MERGE_DIALOG_DOWNLOAD       = 34;
    public static final int     AD_CODE_FULL_SCREEN_MERGE_DIALOG_SHARE          = 35;
    public static final int     AD_CODE_FULL_SCREEN_MERGE_DIALOG_UPLOAD         = 36;

    // 证件照相关 广告码
    public static final int     AD_CODE_FULL_SCREEN_BEFORE_IDPHOTO              = 38;

    // 加水印后相关 广告码
    public static final int     AD_CODE_FULL_SCREEN_BEFORE_MERGE_DIALOG_WATERMARK = 39;
    public static final int     AD_CODE_BANNER_WATERMARK                        = 40;

    // 首页相关 广告码
    public static final int     AD_CODE_FULL_SCREEN_BEFORE_HOME                 = 41;

    // 对比编辑页相关 广告码
    public static final int     AD_CODE_BANNER_COMPARE                          = 42;
    public static final int     AD_CODE_FULL_SCREEN_BEFORE_MERGE_DIALOG_COMPARE = 43;


    /**
     * Key-value storage.
     */
    public static final String  KV_API_CACHE_REGISTRY                           = "cache_api_registry";
    /**
     * Whatever text is appended to this prefix follows its trailing underscore, which gives one
     * key for each suffix, separate from the single registry key.
     */
    public static final String  KV_API_CACHE_LAST_UPDATE_PREFIX                 = "cache_api_last_update_";

    /**
     * Encryption. *
     */
    public static final String  APP_API_ENCRYPTION_KEY                          = "YOUR_APP_API_ENCRYPTION_KEY";

    /* Cycles. */

    public static final long    API_CACHE_HOME_TEMPLATE_EXPIRE_MS               = 1 * DateUtils.DAY_IN_MILLIS;
    /**
     * Takes its value from the home template lifetime of one day (86,400,000 ms), and the sticker
     * group lifetime takes its value from this one, so changing the home value changes all three.
     */
    public static final long    API_CACHE_STICKER_LIST_EXPIRE_MS                = API_CACHE_HOME_TEMPLATE_EXPIRE_MS;
    public static final long    API_CACHE_STICKER_GROUP_LIST_EXPIRE_MS          = API_CACHE_STICKER_LIST_EXPIRE_MS;
    /**
     * One hour is 3,600,000 ms, far shorter than the one-day list caches.
     */
    public static final long    API_CACHE_ADVERTISING_EXPIRE_MS                 = DateUtils.HOUR_IN_MILLIS;

    /**
     * 7 × 86,400,000 = 604,800,000 ms. DAY_IN_MILLIS is a long, so the product is computed in long
     * arithmetic.
     */
    public static final long    API_CACHE_IMAGE_EXPIRE_MS                       = 7 * DateUtils.DAY_IN_MILLIS;

    /**
     * Umeng. *
     */
    public static final String  UM_APPID                                        = "YOUR_UMENG_APP_ID";
    public static final boolean UM_DEBUG                                        = false;
    public static final String  WX_APPID                                        = "YOUR_WECHAT_APP_ID";

    public static final String  QQ_APPID                                        = "YOUR_QQ_APP_ID";

    public static final String  YLH_APPID                                       = "YOUR_YLH_APP_ID";

    public static final String  DIR_EXPORT_IMAGE                                = "shareData";

    public static final String  DOWNLOAD_DIR_EXPRESSION                         = "download_expression";

    /**
     * Directory name. *
     */

    public static final String  CACHE_DIR_API                                   = "api";
    /**
     * None of the directory names contains a path separator, so each one is a single path segment.
     */
    public static final String  CACHE_DIR_API_HOME                              = "home";

    public static final String  CACHE_DIR_API_IMAGE                             = "image";
    public static final String  CACHE_DIR_API_STICKER_LIST                      = "sticker_list";
    public static final String  CACHE_DIR_API_STICKER_GROUP_LIST                = "sticker_group_list";
    public static final String  CACHE_DIR_API_ADVERTISING                       = "advertising";

    public static final String  CACHE_DIR_STICKER_IMAGE                         = "sticker";

    public static final String  CACHE_DIR_MAKER                                 = "maker";
    public static final String  CACHE_DIR_EXPRESSION                            = "expression";

    public static final String  DIR_FONTS                                       = "fonts";

    public static final String  DIR_DIST_APK                                    = "newapk";
    public static final String  DIR_TEMP_APK                                    = "tempapk";

    // Data limits

    public static final int     MAKER_NAME_MAX_LENGTH                           = 20;

}
