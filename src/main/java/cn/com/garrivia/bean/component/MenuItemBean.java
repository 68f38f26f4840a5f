/*
 * Read-only settings for one menu entry, used by the grid, scroll and swiper menus: icon, title
 * and subtitle with their colours, an optional badge and a target url. Colours and urls stay raw
 * strings with no checks here.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;

/**
 * 菜单项配置
 */
public final class MenuItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null when no badge is set; nothing gives it a default.
     */
    private MenuBadgeBean badge;//MenuBadgeBean	徽标
    private String iconUrl;//string	图标url
    private String subtitle;//string	副标题文字
    private String subtitleColor;//string	副标题颜色
    private String title;//string	主标题文字
    private String titleColor;//string	主标题颜色
    private String url;//string	跳转链接

    public MenuBadgeBean getBadge() {
        return badge;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getUrl() {
        return url;
    }
}
