/*
 * Maps each effect to a fixed integer id that getId returns; the ids run 0 to 4 in declaration
 * order, matching ordinal().
 */
package cn.com.garrivia.editimage.enums;

/**
 * One-tap effects applied to a picked image; the id travels in intents (EditImageActivity's
 * EXTRA_IMAGE_EFFECT_TYPE) and in the DIY importer's mode.
 */
public enum ImageEffectType {
    ORIGINAL(0),
    SKETCH(1),
    CARTOON(2),
    REMOVAL_BACKGROUND(3),
    GRAYSCALE(4);

    private final int id;

    ImageEffectType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
