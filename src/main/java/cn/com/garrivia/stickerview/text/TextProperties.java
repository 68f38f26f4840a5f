/*
 * Bundles layout and animation settings for a text sticker together with its StyleProperties. Each
 * instance records its own start time at construction, which drives elapsed-time animation; copy
 * deep-copies the style so edits to a copy do not reach the original.
 */
package cn.com.garrivia.stickerview.text;

import android.graphics.Typeface;
import android.os.SystemClock;

public final class TextProperties {

    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_CENTER = 1;
    public static final int ALIGNMENT_RIGHT = 2;
    public static final int ALIGNMENT_SIDE = 3;

    public int textSize = 20;
    public int textSpacing;
    public int alignmentType = ALIGNMENT_LEFT;
    public String typefaceKey;
    public Typeface typeface = Typeface.DEFAULT_BOLD;
    public int animationType = TextAnimationType.NONE;
    /**
     * Being final and set at construction, a copy gets a fresh start time, so its animation
     * restarts from progress 0.
     */
    public final long animationStartMs = SystemClock.uptimeMillis();
    public StyleProperties styleProperties = new StyleProperties();

    public TextProperties() {
    }

    /**
     * Unlike setTextAnimationType, this stores the animation type without a range check.
     */
    public TextProperties(int textSize, int textSpacing, int alignment, String typefaceKey, int animationType) {
        this.textSize = textSize;
        this.textSpacing = textSpacing;
        this.alignmentType = alignment;
        this.typefaceKey = typefaceKey;
        this.animationType = animationType;
    }

    public TextProperties copy() {
        TextProperties copy = new TextProperties(textSize, textSpacing, alignmentType, typefaceKey, getTextAnimationType());
        copy.typeface = typeface;
        copy.styleProperties = styleProperties != null ? styleProperties.copy() : new StyleProperties();
        return copy;
    }

    public long getTextAnimationElapsedMs() {
        return Math.max(0L, SystemClock.uptimeMillis() - animationStartMs);
    }

    public int getTextAnimationType() {
        return animationType;
    }

    /**
     * Out-of-range codes such as 7 or -1 fall back to NONE.
     */
    public void setTextAnimationType(int type) {
        animationType = TextAnimationType.isSupported(type) ? type : TextAnimationType.NONE;
    }
}
