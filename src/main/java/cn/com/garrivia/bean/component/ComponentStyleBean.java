/*
 * Read-only style settings used by the menu and title bar components: background, corner radii,
 * margins and padding. Sizes are boxed Integer, so an unset value stays null and can be told apart
 * from an explicit 0, and callers must null-check before unboxing. A general value (borderRadius,
 * margin, padding) sits beside the per-side values, and this class does not combine them, so the
 * reader decides which one wins.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;

/**
 * 组件样式
 */
public final class ComponentStyleBean implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * Colour and image are kept as raw strings, with no parsing or validation here.
     */
    private String bgColor;//string 背景颜色
    private String bgImg;//string 背景图片地址
    private String bgType;//string 背景类型
    private Integer borderBottomLeftRadius;//int 底部左侧圆角半径
    private Integer borderBottomRightRadius;//int 底部右侧圆角半径
    private Integer borderRadius;//int 圆角半径
    private Integer borderTopLeftRadius;//int 顶部左侧圆角半径
    private Integer borderTopRightRadius;//int 顶部右侧圆角半径
    /**
     * Shorthand margin that sits beside the four side values below; both may be set at once.
     */
    private Integer margin;//int 外边距
    private Integer marginBottom;//int 底部外边距
    private Integer marginLeft;//int 左侧外边距
    private Integer marginRight;//int 右侧外边距
    private Integer marginTop;//int 顶部外边距
    /**
     * Follows the same pattern as margin: one overall padding plus four side values.
     */
    private Integer padding;//int 内边距
    private Integer paddingBottom;//int 底部内边距
    private Integer paddingLeft;//int 左侧内边距
    private Integer paddingRight;//int 右侧内边距
    private Integer paddingTop;//int 顶部内边距

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getBgType() {
        return bgType;
    }

    public Integer getBorderBottomLeftRadius() {
        return borderBottomLeftRadius;
    }

    public Integer getBorderBottomRightRadius() {
        return borderBottomRightRadius;
    }

    public Integer getBorderRadius() {
        return borderRadius;
    }

    public Integer getBorderTopLeftRadius() {
        return borderTopLeftRadius;
    }

    public Integer getBorderTopRightRadius() {
        return borderTopRightRadius;
    }

    public Integer getMargin() {
        return margin;
    }

    public Integer getMarginBottom() {
        return marginBottom;
    }

    public Integer getMarginLeft() {
        return marginLeft;
    }

    public Integer getMarginRight() {
        return marginRight;
    }

    public Integer getMarginTop() {
        return marginTop;
    }

    public Integer getPadding() {
        return padding;
    }

    public Integer getPaddingBottom() {
        return paddingBottom;
    }

    public Integer getPaddingLeft() {
        return paddingLeft;
    }

    public Integer getPaddingRight() {
        return paddingRight;
    }

    public Integer getPaddingTop() {
        return paddingTop;
    }
}
