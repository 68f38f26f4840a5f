/*
 * Immutable pair of integers, width then height, set once in the constructor.
 */
package imaging;

/** Width and height of an image as it will be displayed. */
public final class BitmapSize {
    public final int width;
    public final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
