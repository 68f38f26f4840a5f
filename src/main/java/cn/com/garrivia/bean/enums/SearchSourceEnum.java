/*
 * Tags where a search started, with a numeric id; fromId scans every constant and returns null for
 * an id that matches none, such as 2.
 */
package cn.com.garrivia.bean.enums;

import androidx.annotation.Nullable;

public enum SearchSourceEnum {
    SEARCH(0),
    HOME_TAG(1);

    private final int id;

    SearchSourceEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public static SearchSourceEnum fromId(int id) {
        for (SearchSourceEnum searchSourceEnum : values()) {
            if (searchSourceEnum.id == id) {
                return searchSourceEnum;
            }
        }
        return null;
    }
}
