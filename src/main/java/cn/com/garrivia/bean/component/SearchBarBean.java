/*
 * Read-only settings for the search box: its height, the placeholder text and whether to show the
 * scan button.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;

/**
 * @Description 搜索框
 * <p>
 * 控制默认搜索词和是否展示扫一扫按钮
 */
public final class SearchBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int height;//int 高度
    private String placeholder;//string 默认显示文字
    /**
     * Primitive, so the scan button flag reads as false when unset.
     */
    private boolean showScan;//bool 展示扫一扫按钮


    public int getHeight() {
        return height;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public boolean getShowScan() {
        return showScan;
    }
}
