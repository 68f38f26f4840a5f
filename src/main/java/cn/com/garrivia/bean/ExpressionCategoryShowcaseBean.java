/*
 * Holds the same category fields as ExpressionCategoryBean, plus the expressions listed under that
 * category.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public final class ExpressionCategoryShowcaseBean {
    private int id;
    @NonNull
    private String fullUrl;
    @NonNull
    private String picUrl;
    @NonNull
    private String name;
    private int parentId;
    private List<ExpressionBean> expressionList;

    /**
     * Returns an immutable empty list when the field is null, so callers can iterate without a
     * check but must not add to the result. When the field is set, the stored list itself is
     * returned, not a copy.
     */
    @NonNull
    public List<ExpressionBean> getExpressionList() {
        return expressionList == null ? Collections.emptyList() : expressionList;
    }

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
