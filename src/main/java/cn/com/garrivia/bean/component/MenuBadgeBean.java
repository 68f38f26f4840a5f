/*
 * Read-only badge settings for a menu icon: background colour, whether to show it, the text and
 * its colour.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;

/**
 * 图标徽标
 */
public final class MenuBadgeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bgColor;//string 背景色
    /**
     * Primitive, so an unset value reads as false, not null.
     */
    private boolean show;//bool 是否展示
    private String text;//string 展示内容
    private String textColor;//string 展示内容颜色

    public String getBgColor() {
        return bgColor;
    }

    public boolean getShow() {
        return show;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }
}
