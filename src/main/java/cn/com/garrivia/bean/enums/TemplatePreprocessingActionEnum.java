/*
 * Names the preprocessing steps for a template, with ids 0 to 3 where NONE is 0. fromId scans
 * linearly and returns null, not NONE, for an unknown id.
 */
package cn.com.garrivia.bean.enums;

import androidx.annotation.Nullable;

public enum TemplatePreprocessingActionEnum {
    NONE(0),
    REMOVE_BACKGROUND(1),
    FACE(2),
    HEAD(3);

    private final int id;

    TemplatePreprocessingActionEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public static TemplatePreprocessingActionEnum fromId(int id) {
        for (TemplatePreprocessingActionEnum action : values()) {
            if (action.id == id) {
                return action;
            }
        }
        return null;
    }
}
