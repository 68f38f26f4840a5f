/*
 * Four crop states that callers set and switch on.
 */
package cn.com.garrivia.editgif;

public enum CropState {
    NONE,
    APPLY_CROP,
    UNCROP_FOR_TOOL,
    RESTORE_ON_CANCEL
}
