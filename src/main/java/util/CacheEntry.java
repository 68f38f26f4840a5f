package util;

/**
 * One wrapped line of styled text and its measured width in pixels.
 */
public final class CacheEntry {
    public final String text;
    public final float width;

    public CacheEntry(String text, float width) {
        this.text = text;
        this.width = width;
    }
}
