/*
 * Read-only settings for a swiper of menu buttons: column and row counts, layout, the buttons and
 * the component style.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 轮播按钮样式
 */
public final class MenuSwiperBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int column;//int 列数
    private String layout;//string 布局排版
    private List<MenuItemBean> list;//[]MenuItemBean    样式列表
    /**
     * Both counts are primitive ints, so unset values read as 0.
     */
    private int row;//int 轮播行数
    private ComponentStyleBean style;//ComponentStyleBean 组件样式

    public int getColumn() {
        return column;
    }

    public String getLayout() {
        return layout;
    }

    public List<MenuItemBean> getList() {
        // A null list is replaced by an immutable empty list.
        return list == null ? Collections.emptyList() : list;
    }

    public int getRow() {
        return row;
    }

    public ComponentStyleBean getStyle() {
        return style;
    }
}
