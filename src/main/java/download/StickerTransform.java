/*
 * Plain mutable holder of four floats that callers read and write directly, with no checks.
 */
package download;

/** A sticker transform broken down for the GIF template: origin, uniform scale and rotation in degrees. */
public final class StickerTransform {
    public float originX;
    public float originY;
    public float scale;
    public float rotation;
}
