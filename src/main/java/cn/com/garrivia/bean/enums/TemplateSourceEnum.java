/*
 * Gives each template source a numeric id; ids run 1 to 7 and then 10 to 12, so fromId returns
 * null for 8, 9 and any other unmatched id.
 */
package cn.com.garrivia.bean.enums;

import androidx.annotation.Nullable;

public enum TemplateSourceEnum {
    IMAGE_EDITOR(1),
    CAMERA(2),
    DIY(3),
    ID_PHOTO(4),
    WATERMARK(5),
    COMPARE(6),
    ANIMATED_TEXT(7),
    GIF(10),
    VIDEO(11),
    IMAGES(12);

    private final int id;

    TemplateSourceEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public static TemplateSourceEnum fromId(int id) {
        for (TemplateSourceEnum source : values()) {
            if (source.id == id) {
                return source;
            }
        }
        return null;
    }
}
