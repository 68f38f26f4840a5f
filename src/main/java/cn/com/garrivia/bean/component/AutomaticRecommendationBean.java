/*
 * Read-only settings for an automatic recommendation block: how many columns to lay out and where
 * the view-more link leads.
 */
package cn.com.garrivia.bean.component;

import cn.com.garrivia.bean.More;

import java.io.Serializable;

/**
 * @Description 自动推荐
 */
public final class AutomaticRecommendationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so an unset value reads as 0 rather than null.
     */
    private int layoutColumn;//int 布局列数
    private More more;//MoreActionBean	查看更多跳转配置

    public int getLayoutColumn() {
        return layoutColumn;
    }

    public More getMore() {
        return more;
    }
}
