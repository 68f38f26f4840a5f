/*
 * Read-only font record: id, name, the font file as relative and full URLs, and an optional
 * picture in the same two forms.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FontBean {

    private long id;
    @NonNull
    private String name;
    @NonNull
    private String fontUrl;
    /**
     * Only the picture URLs are nullable, so a font may lack a picture while its file URLs are
     * annotated non-null.
     */
    @Nullable
    private String picUrl;
    @NonNull
    private String fontFullUrl;
    @Nullable
    private String picFullUrl;

    @NonNull
    public String getFontFullUrl() {
        return fontFullUrl;
    }

    @NonNull
    public String getFontUrl() {
        return fontUrl;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getPicFullUrl() {
        return picFullUrl;
    }

    @Nullable
    public String getPicUrl() {
        return picUrl;
    }
}
