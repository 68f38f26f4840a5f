/*
 * Fixed page indices for the editor's modes; AlphaFragment checks INDEX_ALPHA against the bottom
 * gallery's current page.
 */
package cn.com.garrivia.editimage;

public final class ModuleConfig {
    public static final int INDEX_MAIN = 0;
    public static final int INDEX_POSTER = 1;
    public static final int INDEX_FILTER = 2;
    public static final int INDEX_CROP = 3;
    public static final int INDEX_ROTATE = 4;
    public static final int INDEX_TEXT = 5;
    public static final int INDEX_PAINT = 6;
    public static final int INDEX_BEAUTY = 7;
    public static final int INDEX_CANVAS = 8;
    public static final int INDEX_ALPHA = 9;
    public static final int INDEX_ERASER = 10;

    /**
     * One past the highest index, INDEX_ERASER = 10, so it equals the eleven modes listed.
     */
    public static final int MODE_INDEX_COUNT = 11;
}
