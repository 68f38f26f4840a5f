/*
 * Serializable home layout, held as a list of components.
 */
package cn.com.garrivia.bean;

import cn.com.garrivia.bean.component.HomeComponentBean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 首页布局BEAN类
 */

public final class HomeLayoutBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HomeComponentBean> components;

    /**
     * Returns an immutable empty list when components is null, so callers can iterate without a
     * check.
     */
    public List<HomeComponentBean> getComponents() {
        return components == null ? Collections.emptyList() : components;
    }
}
