/*
 * Read-only expression category record: id, name, parent id and a picture given as both fullUrl
 * and picUrl.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;

public final class ExpressionCategoryBean {
    private int id;
    @NonNull
    private String fullUrl;
    @NonNull
    private String picUrl;
    @NonNull
    private String name;
    /**
     * parentId is an int, so a missing value reads 0 rather than null.
     */
    private int parentId;

    @NonNull
    public String getFullUrl() {
        return fullUrl;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    @NonNull
    public String getPicUrl() {
        return picUrl;
    }
}
