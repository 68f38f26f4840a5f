/*
 * Read-only expression image record holding full and relative picture URLs, keyword, name, user,
 * template and category ids, a favorite flag, an editor type and a GIF flag.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ExpressionBean {
    private int id;
    @NonNull
    private String fullUrl;
    @NonNull
    private String picUrl;
    /**
     * Boxed so that a missing value stays null instead of false. isGif() returns the Boolean
     * itself, so Boolean.TRUE.equals(bean.isGif()) avoids an unboxing NullPointerException.
     */
    @Nullable
    private Boolean isGif;
    /**
     * editorType is likewise boxed and may be null, while the int and long fields read 0 when
     * absent.
     */
    @Nullable
    private Integer editorType;
    private int userId;
    @NonNull
    private String keyword;
    private int favorite;//是否收藏
    private long templateId;
    private int categoryId;
    @NonNull
    private String name;

    public int getCategoryId() {
        return categoryId;
    }

    @Nullable
    public Integer getEditorType() {
        return editorType;
    }

    public int getFavorite() {
        return favorite;
    }

    @NonNull
    public String getFullUrl() {
        return fullUrl;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getKeyword() {
        return keyword;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getPicUrl() {
        return picUrl;
    }

    public long getTemplateId() {
        return templateId;
    }

    public int getUserId() {
        return userId;
    }

    @Nullable
    public Boolean isGif() {
        return isGif;
    }
}
