/*
 * Holds a line's text together with the width measured for it; both are fixed at construction.
 */
package util;

/**
 * One wrapped line of styled text and its measured width in pixels.
 */
public final class StyledTextLine {
    public final String text;
    public final float width;

    public StyledTextLine(String text, float width) {
        this.text = text;
        this.width = width;
    }
}
