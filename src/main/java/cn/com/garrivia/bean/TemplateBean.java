/*
 * Mutable template record. Unlike the other beans it has setters, so it can be edited after it is
 * read. Its boxed fields let absent values stay null, and four fields start with defaults.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TemplateBean {
    @Nullable
    private Integer categoryId;
    @Nullable
    private String fullUrl;
    @Nullable
    private String picUrl;
    @Nullable
    private Integer userId;
    @SerializedName("id")
    @Nullable
    private Long id;
    @SerializedName("name")
    @Nullable
    private String name;
    @Nullable
    private Integer editorType;
    @Nullable
    private Integer sourceType;
    @SerializedName("elementList")
    @Nullable
    private List<TemplateElementBean> elementList;
    /**
     * When Gson reads this class, a key missing from the JSON keeps this initializer value, while
     * an explicit JSON null replaces it with null. The same holds for browseCount, beforeAction
     * and isShare.
     */
    @Nullable
    private Boolean isGif = Boolean.FALSE;//是否GIF
    @Nullable
    private Integer browseCount = 0;//浏览次数
    @Nullable
    private Integer beforeAction = 0;//之前操作(0：没有操作，1：收藏，2：点赞)
    @Nullable
    private String keyword;
    @Nullable
    private Boolean isShare = Boolean.TRUE;//是否公开，false不公开，true公开

    /**
     * isShare() and isGif() return the boxed value, which can be null. Compare with
     * Boolean.TRUE.equals instead of unboxing.
     */
    @Nullable
    public Boolean isShare() {
        return isShare;
    }

    /**
     * The setters accept null and store it as is, so a cleared value reads null, not the field's
     * initial default.
     */
    public void setShare(@Nullable Boolean share) {
        isShare = share;
    }

    /**
     * Gson maps by field name, not by accessor, so the isX/setX method names have no effect on the
     * JSON keys.
     */
    public void setGif(@Nullable Boolean gif) {
        isGif = gif;
    }

    @Nullable
    public Integer getBeforeAction() {
        return beforeAction;
    }

    public void setBeforeAction(@Nullable Integer beforeAction) {
        this.beforeAction = beforeAction;
    }

    @Nullable
    public Integer getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(@Nullable Integer browseCount) {
        this.browseCount = browseCount;
    }

    @Nullable
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(@Nullable Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Nullable
    public Integer getEditorType() {
        return editorType;
    }

    public void setEditorType(@Nullable Integer editorType) {
        this.editorType = editorType;
    }

    @Nullable
    public List<TemplateElementBean> getElementList() {
        return elementList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getElementList().
     */
    public void setElementList(@Nullable List<TemplateElementBean> elementList) {
        this.elementList = elementList;
    }

    @Nullable
    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(@Nullable String fullUrl) {
        this.fullUrl = fullUrl;
    }

    @Nullable
    public Long getId() {
        return id;
    }

    public void setId(@Nullable Long id) {
        this.id = id;
    }

    @Nullable
    public Boolean isGif() {
        return isGif;
    }

    @Nullable
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(@Nullable String keyword) {
        this.keyword = keyword;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(@Nullable String picUrl) {
        this.picUrl = picUrl;
    }

    @Nullable
    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(@Nullable Integer sourceType) {
        this.sourceType = sourceType;
    }

    @Nullable
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(@Nullable Integer userId) {
        this.userId = userId;
    }
}
