/*
 * Ties each information page type to a fixed article id, read through getArticleId; no lookup from
 * an id back to a type exists.
 */
package cn.com.garrivia.bean.enums;

/**
 * @ClassName PageTypeEnum
 * @Description 页面类型枚举
 */
public enum PageTypeEnum {

    USER_AGREEMENT(7),         //用户协议
    PRIVACY_POLICY(6),        // 隐私政策
    DISCLAIMER(9),              // 免责声明
    ABOUT_US(8);               // 关于我们

    private final int articleId;

    PageTypeEnum(int articleId) {
        this.articleId = articleId;
    }

    public int getArticleId() {
        return articleId;
    }

}
