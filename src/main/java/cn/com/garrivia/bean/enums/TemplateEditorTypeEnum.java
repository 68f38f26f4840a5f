/*
 * Lists template editor kinds with ids 1 to 4. fromId takes a nullable Integer, returns null for
 * null or an unmatched id, and unboxes it so ids compare by value.
 */
package cn.com.garrivia.bean.enums;

import androidx.annotation.Nullable;

public enum TemplateEditorTypeEnum {
    IMAGE(1),
    GIF(2),
    TEXT_REPLACEMENT(3),
    DIY(4);

    private final int id;

    TemplateEditorTypeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public static TemplateEditorTypeEnum fromId(@Nullable Integer id) {
        if (id == null) {
            return null;
        }
        for (TemplateEditorTypeEnum type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
