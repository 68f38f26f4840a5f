/*
 * Read-only settings for a curated category block: category ids, layout type and view-more link.
 */
package cn.com.garrivia.bean.component;

import cn.com.garrivia.bean.More;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * @Description 精选分类推荐
 */
public final class CuratedRecommendationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Long> cIds;//[]int 精选分类id
    private String layoutType;//string 布局类型
    private More more;//MoreActionBean	查看更多跳转配置

    public List<Long> getCIds() {
        // A missing id list becomes an immutable empty list, so callers can iterate without a null
        // check but cannot add to it.
        return cIds == null ? Collections.emptyList() : cIds;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public More getMore() {
        return more;
    }
}
