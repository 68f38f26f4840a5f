/*
 * Holds one sticker category as a serializable value with an id, name, two image URLs and a sort
 * value. The constructors replace null strings with empty ones, so the string getters never return
 * null. @Keep keeps the class and its members from being removed or renamed during code shrinking.
 */
package cn.com.garrivia.editimage.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public final class StickerCategoryData implements Serializable {

    /**
     * A fixed version id keeps serialized data readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long id;

    @NonNull
    private String name;

    @NonNull
    private String picUrl;

    @NonNull
    private String fullUrl;

    private int sort;

    public StickerCategoryData() {
        // Delegates with an id of zero, empty strings and sort 0.
        this(0L, "", "", "", 0);
    }

    public StickerCategoryData(long id, @Nullable String name, @Nullable String picUrl, @Nullable String fullUrl, int sort) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.picUrl = picUrl == null ? "" : picUrl;
        this.fullUrl = fullUrl == null ? "" : fullUrl;
        this.sort = sort;
    }

    @NonNull
    public String getFullUrl() {
        return fullUrl;
    }

    public long getId() {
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

    public int getSort() {
        return sort;
    }
}
