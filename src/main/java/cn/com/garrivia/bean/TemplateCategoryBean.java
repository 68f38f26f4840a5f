/*
 * Immutable template category. All six fields are final and set once through the constructor, and
 * the class has getters only.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;

public final class TemplateCategoryBean {
    private final int id;
    @NonNull
    private final String name;
    @NonNull
    private final String picUrl;
    @NonNull
    private final String fullUrl;
    private final int userId;
    private final int browseCount;

    /**
     * With no setters, every value must be supplied here, and changing one field means building a
     * new instance. The three strings are annotated non-null but not checked, so the caller must
     * pass real values.
     */
    public TemplateCategoryBean(
            int id,
            @NonNull String name,
            @NonNull String picUrl,
            @NonNull String fullUrl,
            int userId,
            int browseCount) {
        this.id = id;
        this.name = name;
        this.picUrl = picUrl;
        this.fullUrl = fullUrl;
        this.userId = userId;
        this.browseCount = browseCount;
    }

    public int getBrowseCount() {
        return browseCount;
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

    @NonNull
    public String getPicUrl() {
        return picUrl;
    }

    public int getUserId() {
        return userId;
    }
}
