/*
 * A plain mutable holder of one packed colour int, which is 0 until set.
 */
package cn.com.garrivia.gif.model;

/** Canvas settings of a frame in the older GIF editor: its background colour. */
public class CanvasSettings {
    private int backgroundColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
