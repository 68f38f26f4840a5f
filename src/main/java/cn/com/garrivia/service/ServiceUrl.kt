/*
 * Holds the app's server endpoint addresses as compile-time string constants, each formed by
 * appending a path under /app-api to BASE_URL. The paths fall into sticker, member, content and ai
 * areas, covering paged lists, single-item fetches, create, save, delete, clean and auth actions.
 * Nothing here sends requests; callers take a constant and pass it to their own HTTP code. Because
 * a const val built from another const val is itself constant, each URL is fixed at compile time
 * and inlined at its use sites, so changing BASE_URL means rebuilding every module that reads
 * these values.
 */
package cn.com.garrivia.service

/**
 * Declared as an object so the constants are read as ServiceUrl.NAME with no instance; it keeps no
 * mutable state, so every reader on any thread gets the same strings.
 */
object ServiceUrl {

    /**
     * Has no trailing slash, and every path below begins with one, so joining gives exactly one
     * separator, for example BASE_URL followed by /app-api/member/user/get; adding a trailing
     * slash here would put a double slash into every endpoint. Pointing the app at another server
     * means editing only this value.
     */
    const val BASE_URL = "https://app-api.service.example"

    /**自动获取推荐分类*/
    const val RECOMMEND_AUTO_CATEGORY_URL = "${BASE_URL}/app-api/sticker/category/page-recommend-auto"

    /**手动获推荐分类*/
    const val RECOMMEND_HAND_CATEGORY_URL = "${BASE_URL}/app-api/sticker/category/page-recommend-hand"

    /**分类列表*/
    const val CATEGORY_URL = "${BASE_URL}/app-api/sticker/category/page"

    /**分类下的表情列表*/
    const val EXPRESSION_LIST_URL = "${BASE_URL}/app-api/sticker/expression/page"

    /**获取登录参数分享参数*/
    const val AUTH_LOGIN_URL = "${BASE_URL}/app-api/member/auth/social-login"

    /**获取token*/
    const val REFRESH_TOKEN_URL = "${BASE_URL}/app-api/member/auth/refresh-token"

    /**首页获取广告位*/
    const val ADVERTISING_URL = "${BASE_URL}/app-api/content/advertising/get"

    /**获取用户信息*/
    const val GET_USER_INFO_URL = "${BASE_URL}/app-api/member/user/get"

    /**表情详情*/
    const val EXPRESSION_DETAIL_URL = "${BASE_URL}/app-api/sticker/expression/get-detail"

    /**用户协议隐私协议*/
    const val AGREEMENT_URL = "${BASE_URL}/app-api/content/article/get"

    /**推荐的表情*/
    const val EXPRESSION_DETAIL_RECOMMEND_URL = "${BASE_URL}/app-api/sticker/recommend/page"

    /**更新用户基础信息*/
    const val UPDATE_BASICINFO_URL = "${BASE_URL}/app-api/member/user/update"

    /**更新用户头像*/
    const val UPDATE_AVATAR_URL = "${BASE_URL}/app-api/member/user/update-avatar"

    /**获取推荐分类表情的素材和贴纸列表*/
    const val TEXTURES_CATEGORY_URL =
        "${BASE_URL}/app-api/sticker/paster-category/page"

    /**素材分类下的素材列表*/
    const val TEXTURES_LIST_URL = "${BASE_URL}/app-api/sticker/paster/page"

    /**收藏表情*/
    const val COLLECT_EXPRESSION_URL = "${BASE_URL}/app-api/sticker/favorite/create"

    /**取消收藏表情*/
    const val UNCOLLECT_EXPRESSION_URL = "${BASE_URL}/app-api/sticker/favorite/delete"

    /**搜索表情图片*/
    const val SEARCH_EXPRESSION_URL = "${BASE_URL}/app-api/sticker/search/page"

    /**搜索热词*/
    const val SEARCH_HOT_KETWORDS_URL = "${BASE_URL}/app-api/sticker/search/get-hot-words"

    /**收藏列表*/
    const val FAVORITE_LIST_URL = "${BASE_URL}/app-api/sticker/favorite/page"

    /**我的制作列表*/
    const val MAKER_LIST_URL = "${BASE_URL}/app-api/sticker/maker/page"

    /**删除制作的表情*/
    const val DELETE_MAKE_URL = "${BASE_URL}/app-api/sticker/maker/delete"

    /**上传自制的表情*/
    const val UPLOAD_EXPRESSION_URL = "${BASE_URL}/app-api/sticker/maker/create"

    /**首页模板数据*/
    const val HOME_TEMPLATE_URL = "${BASE_URL}/app-api/content/diy-template/used"

    /**上传自作模板到模板库*/
    const val UPLOAD_TEMPLATE_URL = "${BASE_URL}/app-api/sticker/template/save"

    /**模板分类*/
    const val TEMPLATE_CATEGORY_URL = "${BASE_URL}/app-api/sticker/template-category/page"

    /**素材列表*/
    const val TEMPLATE_CATEGORY_CONTENT_URL = "${BASE_URL}/app-api/sticker/template/page"

    /**浏览历史分页列表*/
    const val BROWSE_HISTORY_LIST_URL = "${BASE_URL}/app-api/sticker/browse-history/page"

    /**删除单个浏览历史*/
    const val DELETE_BROWSE_HISTORY_URL = "${BASE_URL}/app-api/sticker/browse-history/delete"

    /**清空浏览历史*/
    const val CLEAN_BROWSE_HISTORY_URL = "${BASE_URL}/app-api/sticker/browse-history/clean"

    /**退出登录*/
    const val LOGOUT_URL = "${BASE_URL}/app-api/member/auth/logout"

    /**注销账号*/
    const val DEREGISTER_USER_URL = "${BASE_URL}/app-api/member/auth/deregister"

    /**发现页-字体列表*/
    const val FONT_LIST_URL = "${BASE_URL}/app-api/content/font/list"

    /**发现页-获取自增长版本号和更新信息*/
    const val APPVERSION_INFO_URL = "${BASE_URL}/app-api/content/appversion/info"

    /**获取gif表情项目列表*/
    const val GIF_PROJECT_PAGE_URL = "${BASE_URL}/app-api/sticker/gif-project/page"

    /**创建gif表情项目*/
    const val GIF_PROJECT_SAVE_URL = "${BASE_URL}/app-api/sticker/gif-project/save"

    /**删除我的gif表情项目*/
    const val GIF_PROJECT_DELETE_URL = "${BASE_URL}/app-api/sticker/gif-project/delete"

    /**获取gif项目详情*/
    const val GIF_PROJECT_DETAIL_URL = "${BASE_URL}/app-api/sticker/gif-project/get"

    /**获取模板元素列表*/
    const val TEMPLATE_ELEMENT_LIST_URL = "${BASE_URL}/app-api/sticker/template-element/list"

    /**获取抠图结果*/
    const val AI_REMBG_URL = "${BASE_URL}/app-api/ai/rembg/get"

    /**随机获取一个diy模板*/
    const val RANDOM_DIY_URL = "${BASE_URL}/app-api/sticker/paster-random/randomDiy"
}
