/*
 * Fixed indexes 0 to 11 for the editor's twelve tools; TOOL_COUNT is one past the highest index,
 * so each constant stays in range 0 to TOOL_COUNT minus one.
 */
package cn.com.garrivia.editimage;

/**
 * 编辑页工具下标。
 */
public final class EditorToolIndex {
    public static final int INDEX_MAIN = 0;
    public static final int INDEX_STICKER = 1;
    public static final int INDEX_FILTER = 2;
    public static final int INDEX_CROP = 3;
    public static final int INDEX_ROTATE = 4;
    public static final int INDEX_TEXT = 5;
    public static final int INDEX_PAINT = 6;
    public static final int INDEX_BEAUTY = 7;
    public static final int INDEX_CANVAS = 8;
    public static final int INDEX_OPACITY = 9;
    public static final int INDEX_ERASER = 10;
    public static final int INDEX_DEFORM = 11;
    public static final int TOOL_COUNT = 12;
}
