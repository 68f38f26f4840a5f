/*
 * Holds String keys in two groups: SP_-prefixed names for stored entries, and BUNDLE_KEY_ names
 * for values placed in a Bundle. Every value here is distinct, so no two keys collide. Lookups
 * match the string value, not the field name, so the code that writes an entry and the code that
 * reads it must both use the same constant.
 */
package cn.com.garrivia.constant;

/**
 * Exposes shared constants including short, common strings and numbers.
 */
public final class Constant {

    public static final String SP_WECHAT_OAUTH_CODE = "SP_WECHAT_OAUTH_CODE";
    public static final String SP_KEY_USER_REFRESH_TOKEN = "SP_KEY_USER_REFRESH_TOKEN";
    public static final String SP_KEY_USER_ACCESS_TOKEN = "SP_KEY_USER_ACCESS_TOKEN";
    public static final String SP_KEY_STICKER_HISTORY = "SP_KEY_STICKER_HISTORY";
    /**
     * This value is spelled differently from the field name. Any data already stored is keyed by
     * the value, so renaming the field is harmless, but editing the string would leave earlier
     * entries unread.
     */
    public static final String SP_KEY_AGREE_HOME_AGREEMENT = "SP_KEY_AGREE_HOME_AGREMENT";
    public static final String SP_KEY_ALLOW_RECOMMEND = "SP_KEY_ALLOW_RECOMMEND";
    public static final String SP_KEY_RECENT_KEYWORDS = "SP_KEY_RECENT_KEYWORDS";
    public static final String SP_KEY_EXPIRES_TIME = "SP_KEY_EXPIRES_TIME";
    public static final String SP_KEY_USE_REWARD_COUNT = "SP_KEY_USE_REWARD_COUNT";

    public static final String SP_KEY_ANONYMOUS_ID = "SP_KEY_ANONYMOUS_ID";

    public static final String BUNDLE_KEY_STICKER_GROUP = "BUNDLE_KEY_STICKER_GROUP";
    public static final String BUNDLE_KEY_AVATAR = "BUNDLE_KEY_AVATAR";
    public static final String BUNDLE_KEY_GENDER = "BUNDLE_KEY_GENDER";
    public static final String BUNDLE_KEY_NICKNAME = "BUNDLE_KEY_NICKNAME";
    public static final String BUNDLE_KEY_DIY_NAME = "BUNDLE_KEY_DIY_NAME";
    public static final String BUNDLE_KEY_DIY_FACE_TYPE = "BUNDLE_KEY_DIY_FACE_TYPE";
    public static final String BUNDLE_KEY_DIY_EXTRA_INPUT_URI = "BUNDLE_KEY_DIY_EXTRA_INPUT_URI";
    public static final String BUNDLE_KEY_DIY_ADDITIVE_TEXT = "BUNDLE_KEY_DIY_ADDITIVE_TEXT";
    public static final String BUNDLE_KEY_STICKER_SOURCE_ACTIVITY = "BUNDLE_KEY_STICKER_SOURCE_ACTIVITY";
    public static final String BUNDLE_KEY_DIY_CANVAS_WIDTH_PX = "BUNDLE_KEY_DIY_CANVAS_WIDTH_PX";
    public static final String BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX = "BUNDLE_KEY_DIY_CANVAS_HEIGHT_PX";
    public static final String BUNDLE_KEY_DIY_REMOVE_BACKGROUND = "BUNDLE_KEY_DIY_REMOVE_BACKGROUND";

    // Expression

    public static final String BUNDLE_KEY_EXPRESSION_GROUP_ID = "BUNDLE_KEY_EXPRESSION_GROUPID";
    public static final String BUNDLE_KEY_EXPRESSION_GROUP_NAME = "BUNDLE_KEY_EXPRESSION_GROUPNAME";
    public static final String BUNDLE_KEY_EXPRESSION_ID = "BUNDLE_KEY_EXPRESSION_ID";
    public static final String BUNDLE_KEY_EXPRESSION_NAME = "BUNDLE_KEY_EXPRESSION_NAME";
    /**
     * The field name and its value are spelled differently. Whoever reads this entry must use the
     * constant, not a retyped string.
     */
    public static final String BUNDLE_KEY_DEFAULT_KEYWORDS = "BUNDLE_KEY_DELAULT_KEYWORDS";
    public static final String BUNDLE_KEY_KEYWORDS_SOURCE = "BUNDLE_KEY_KEYWORDS_SOURCE";

    public static final String BUNDLE_KEY_KEYWORDS = "BUNDLE_KEY_KEYWORDS";

    public static final String BUNDLE_KEY_FEEDBACK_ID = "BUNDLE_KEY_FEEDBACK_ID";
    /**
     * This value and the next one write PAGETYPE as a single word, unlike their field names. The
     * constants keep the sender and the receiver in agreement.
     */
    public static final String BUNDLE_KEY_EXPRESSION_LIST_PAGE_TYPE = "BUNDLE_KEY_EXPRESSION_LIST_PAGETYPE";
    public static final String BUNDLE_KEY_AGREEMENT_PAGE_TYPE = "BUNDLE_KEY_AGREEMENT_PAGETYPE";

}
