/*
 * Read-only settings for a title bar: title and description text with colour, size and weight,
 * plus background image, height, left margin, alignment, a view-more link and a nested component
 * style. Numeric fields are boxed Integer, so an unset value stays null and must be checked before
 * unboxing into an int.
 */
package cn.com.garrivia.bean.component;

import cn.com.garrivia.bean.More;

import java.io.Serializable;

/**
 * 标题栏
 */
public final class TitleBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bgImgUrl;//string 背景图片
    private String description;//string 描述
    private String descriptionColor;//string 描述-文字颜色
    private Integer descriptionSize;//int 描述-字号
    private Integer descriptionWeight;//int 描述-粗细
    private Integer height;//int 高度
    /**
     * This left margin is separate from the marginLeft in the nested style, and this class does
     * not say which one applies.
     */
    private Integer marginLeft;//int 左边距
    private More more;//MoreActionBean 查看更多跳转配置
    private ComponentStyleBean style;//ComponentStyleBean 组件样式
    /**
     * Alignment is kept as a raw string, and no accepted values are checked here.
     */
    private String textAlign;//string 文字对齐方式
    private String title;//string 标题
    private String titleColor;//string 标题-文字颜色
    private Integer titleSize;//int 标题-字号
    private Integer titleWeight;//int 标题-粗细

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public Integer getDescriptionSize() {
        return descriptionSize;
    }

    public Integer getDescriptionWeight() {
        return descriptionWeight;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getMarginLeft() {
        return marginLeft;
    }

    public More getMore() {
        return more;
    }

    public ComponentStyleBean getStyle() {
        return style;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public Integer getTitleSize() {
        return titleSize;
    }

    public Integer getTitleWeight() {
        return titleWeight;
    }
}
