/*
 * Defines every server endpoint URL as a string constant made of BASE_URL plus a path. The
 * constants are grouped by the path segment after app-api: member for auth and user, content, ai,
 * and several sticker groups. All of them are compile-time constants, so Java copies their values
 * into the classes that use them. After changing BASE_URL or any path, every class that uses these
 * constants must be recompiled, or it keeps the old address.
 */
package cn.com.garrivia.network;

/**
 * 全量 API 接口地址。
 */
public final class ApiEndpoints {

    /* ================= 站点根 ================= */

    public static final String BASE_URL = "http://app-api.service.example";

    /**
     * 应用分享 H5 链接。
     */
    public static final String APP_SHARE_H5_URL = "http://www.service.example/app-share.html";

    /* ================= 认证 /app-api/member/auth/* ================= */

    public static final String AUTH_LOGIN_URL = BASE_URL + "/app-api/member/auth/social-login";
    /**
     * Each constant here joins BASE_URL to a path under member/auth. The path is part of the
     * constant, so changing the host alone means editing only BASE_URL.
     */
    public static final String REFRESH_TOKEN_URL = BASE_URL + "/app-api/member/auth/refresh-token";
    public static final String LOGOUT_URL = BASE_URL + "/app-api/member/auth/logout";
    public static final String QQ_LOGIN_URL = BASE_URL + "/app-api/member/auth/qq-login";
    public static final String DEREGISTER_USER_URL = BASE_URL + "/app-api/member/auth/deregister";

    /* ================= 用户 /app-api/member/user/* ================= */

    public static final String GET_USER_INFO_URL = BASE_URL + "/app-api/member/user/get";
    /**
     * The avatar and basic-info update constants are separate paths under member/user.
     */
    public static final String UPDATE_AVATAR_URL = BASE_URL + "/app-api/member/user/update-avatar";
    public static final String UPDATE_BASIC_INFO_URL = BASE_URL + "/app-api/member/user/update";

    /* ================= 内容 / 广告与版本 /app-api/content/* ================= */

    public static final String ADVERTISING_URL = BASE_URL + "/app-api/content/advertising/get";
    /**
     * App version info sits under content/appversion, next to the advertising constant above.
     */
    public static final String APP_VERSION_INFO_URL = BASE_URL + "/app-api/content/appversion/info";

    /**
     * Agreement text is requested from the content/article path, not from a path named after
     * agreements.
     */
    public static final String AGREEMENT_URL = BASE_URL + "/app-api/content/article/get";

    public static final String FONT_LIST_URL = BASE_URL + "/app-api/content/font/list";
    /**
     * The sticker-group list lives under content/paster-group, not under the sticker prefix used
     * further down.
     */
    public static final String STICKER_GROUP_LIST_URL = BASE_URL + "/app-api/content/paster-group/list";
    /**
     * The home template list uses the diy-template path with the "used" segment.
     */
    public static final String HOME_TEMPLATE_URL = BASE_URL + "/app-api/content/diy-template/used";

    public static final String FEEDBACK_CREATE_URL = BASE_URL + "/app-api/content/feedback/create";
    public static final String FEEDBACK_DETAIL_URL = BASE_URL + "/app-api/content/feedback/get";
    public static final String FEEDBACK_PAGE_URL = BASE_URL + "/app-api/content/feedback/page";
    public static final String FEEDBACK_REPLY_URL = BASE_URL + "/app-api/content/feedback/reply";
    /**
     * The feedback file upload uses an infra/file path, unlike the content/feedback paths of its
     * neighbours, so moving the feedback group does not move this constant.
     */
    public static final String FEEDBACK_UPLOAD_FILE_URL = BASE_URL + "/app-api/infra/file/uploadFeedBack";

    /* ================= AI /app-api/ai/* ================= */

    /** 智能抠图接口。 */
    public static final String AI_REMOVE_BACKGROUND_URL = BASE_URL + "/app-api/ai/rembg/get";

    /* ================= 分类 /app-api/sticker/category/* ================= */

    public static final String CATEGORY_URL = BASE_URL + "/app-api/sticker/category/page";
    /**
     * The two recommended-category constants differ only in the auto or hand suffix after
     * page-recommend.
     */
    public static final String RECOMMEND_AUTO_CATEGORY_URL = BASE_URL + "/app-api/sticker/category/page-recommend-auto";
    public static final String RECOMMEND_HAND_CATEGORY_URL = BASE_URL + "/app-api/sticker/category/page-recommend-hand";

    /* ================= 收藏 /app-api/sticker/favorite/* ================= */

    public static final String COLLECT_EXPRESSION_URL = BASE_URL + "/app-api/sticker/favorite/create";
    /**
     * Collect and uncollect use the create and delete segments of the same sticker/favorite path.
     */
    public static final String UNCOLLECT_EXPRESSION_URL = BASE_URL + "/app-api/sticker/favorite/delete";
    public static final String FAVORITE_LIST_URL = BASE_URL + "/app-api/sticker/favorite/page";

    /* ================= 表情 / 贴纸 /app-api/sticker/* ================= */

    public static final String EXPRESSION_DETAIL_URL = BASE_URL + "/app-api/sticker/expression/get-detail";
    /**
     * Recommendations for an expression come from sticker/recommend, not from the
     * sticker/expression path of the detail constant above.
     */
    public static final String EXPRESSION_DETAIL_RECOMMEND_URL = BASE_URL + "/app-api/sticker/recommend/page";
    public static final String EXPRESSION_LIST_URL = BASE_URL + "/app-api/sticker/expression/page";
    /**
     * Random DIY uses sticker/paster-random, while the sticker list below uses sticker/paster.
     */
    public static final String RANDOM_DIY_URL = BASE_URL + "/app-api/sticker/paster-random/randomDiy";
    public static final String STICKER_LIST_URL = BASE_URL + "/app-api/sticker/paster/page";
    public static final String SEARCH_EXPRESSION_URL = BASE_URL + "/app-api/sticker/search/page";
    /**
     * Hot keywords share the sticker/search prefix with the search constant above.
     */
    public static final String SEARCH_HOT_KEYWORDS_URL = BASE_URL + "/app-api/sticker/search/get-hot-words";

    /* ================= maker /app-api/sticker/maker/* ================= */

    public static final String DELETE_MAKE_URL = BASE_URL + "/app-api/sticker/maker/delete";
    /**
     * Saving an expression uses the maker create segment, so it shares a prefix with the maker
     * delete and list constants.
     */
    public static final String EXPRESSION_SAVE_URL = BASE_URL + "/app-api/sticker/maker/create";
    public static final String MAKER_LIST_URL = BASE_URL + "/app-api/sticker/maker/page";

    /* ================= 模板列表 template/template-category/template-element 等 /app-api/sticker/* ================= */

    public static final String TEMPLATE_CATEGORY_CONTENT_URL = BASE_URL + "/app-api/sticker/template/page";
    /** GIF 制作模板列表。 */
    public static final String GIF_TEMPLATE_PAGE_URL = BASE_URL + "/app-api/sticker/gif-template/page";
    /** GIF 草稿保存。 */
    public static final String GIF_TEMPLATE_SAVE_URL = BASE_URL + "/app-api/sticker/gif-template/save";
    /** GIF 草稿详情。 */
    public static final String GIF_TEMPLATE_DETAIL_URL = BASE_URL + "/app-api/sticker/gif-template/get";
    /** GIF 草稿删除。 */
    public static final String GIF_TEMPLATE_DELETE_URL = BASE_URL + "/app-api/sticker/gif-template/delete";
    /**
     * Template categories use template-category, while template content, detail and save use
     * template, and elements use template-element.
     */
    public static final String TEMPLATE_CATEGORY_URL = BASE_URL + "/app-api/sticker/template-category/page";
    public static final String TEMPLATE_DETAIL_URL = BASE_URL + "/app-api/sticker/template/get";
    public static final String TEMPLATE_ELEMENT_LIST_URL = BASE_URL + "/app-api/sticker/template-element/list";
    /**
     * Template saving uses the save segment, as the GIF draft constants above do.
     */
    public static final String TEMPLATE_SAVE_URL = BASE_URL + "/app-api/sticker/template/save";

    /* ================= 浏览历史 /app-api/sticker/browse-history/* ================= */

    public static final String BROWSE_HISTORY_LIST_URL = BASE_URL + "/app-api/sticker/browse-history/page";
    /**
     * Clean and delete are separate browse-history paths, next to the paged list constant.
     */
    public static final String CLEAN_BROWSE_HISTORY_URL = BASE_URL + "/app-api/sticker/browse-history/clean";
    public static final String DELETE_BROWSE_HISTORY_URL = BASE_URL + "/app-api/sticker/browse-history/delete";
}
