/*
 * Read-only holder for the tag bar's list of tab pages.
 */
package cn.com.garrivia.bean.component;

import cn.com.garrivia.bean.TagsBarData;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * @Description 标签栏
 */
public final class TagBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TagsBarData> list;//标签页列表

    public List<TagsBarData> getList() {
        // Returns an immutable empty list when none is set, never null.
        return list == null ? Collections.emptyList() : list;
    }
}
