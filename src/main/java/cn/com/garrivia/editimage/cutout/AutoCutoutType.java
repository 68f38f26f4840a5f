/*
 * Lists the automatic cutout modes, each tied to a string resource for its label; declaration
 * order sets pill order in AutoCutoutSelectorView and ordinals such as
 * ShapeCutoutActivity.DEFAULT_INDEX.
 */
package cn.com.garrivia.editimage.cutout;

import cn.com.garrivia.editimage.AppResourceIds;

public enum AutoCutoutType {

    HEAD(AppResourceIds.string.shape_cutout_auto_head),
    PORTRAIT(AppResourceIds.string.shape_cutout_auto_portrait),
    FACE(AppResourceIds.string.shape_cutout_auto_face),
    SMART(AppResourceIds.string.shape_cutout_auto_smart),
    UNIVERSAL(AppResourceIds.string.shape_cutout_auto_universal),
    ANIMAL(AppResourceIds.string.shape_cutout_auto_animal);

    public final int labelResId;

    AutoCutoutType(int labelResId) { this.labelResId = labelResId; }
}
