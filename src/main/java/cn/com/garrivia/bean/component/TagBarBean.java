package cn.com.garrivia.bean.component;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * @Description 标签栏
 */
public final class TagBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TagItemBean> list;//标签页列表

    public List<TagItemBean> getList() {
        // Never null; a missing list yields an immutable empty list.
        return list == null ? Collections.emptyList() : list;
    }
}
