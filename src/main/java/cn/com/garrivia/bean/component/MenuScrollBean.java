/*
 * Read-only settings for a scrolling menu: columns per module, layout, the buttons and the
 * component style.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * @Description 菜单按钮样式
 */
public final class MenuScrollBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Columns shown in each module; an unset value reads as 0.
     */
    private int column;//int 每个模块显示的列数
    private String layout;//string 布局排版
    private List<MenuItemBean> list;//[]MenuItemBean 按钮配置
    private ComponentStyleBean style;//ComponentStyleBean 组件样式

    public int getColumn() {
        return column;
    }

    public String getLayout() {
        return layout;
    }

    public List<MenuItemBean> getList() {
        // A missing list becomes an immutable empty list.
        return list == null ? Collections.emptyList() : list;
    }

    public ComponentStyleBean getStyle() {
        return style;
    }
}
