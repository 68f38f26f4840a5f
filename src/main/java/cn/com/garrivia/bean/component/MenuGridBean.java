/*
 * Read-only settings for a grid of menu items: column count, layout, the items and the shared
 * component style.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * @Description 菜单网格样式
 */
public final class MenuGridBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an unset count reads as 0, which a caller must handle before using it to
     * lay out columns.
     */
    private int column;//int 列数
    private String layout;//string 布局排版
    private List<MenuItemBean> list;//[]MenuItemBean    样式列表
    private ComponentStyleBean style;//ComponentStyleBean 组件样式

    public int getColumn() {
        return column;
    }

    public String getLayout() {
        return layout;
    }

    public List<MenuItemBean> getList() {
        return list == null ? Collections.emptyList() : list;
    }

    public ComponentStyleBean getStyle() {
        return style;
    }
}
