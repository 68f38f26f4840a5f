/*
 * Describes one home page component: an id plus a loose map of its properties, left untyped so
 * each component kind can read its own keys.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * @Description 组件
 */
public final class HomeComponentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;//string 组件id
    private Map<String, Object> property;//map[string]interface{} 组件具体属性

    public String getId() {
        return id;
    }

    public Map<String, Object> getProperty() {
        // A null map becomes an immutable empty map.
        return property == null ? Collections.emptyMap() : property;
    }
}
