/*
 * Holds the mutable styling state of a text sticker in four groups: text fill, background, stroke
 * and shadow, each with its own defaults and reset. The outer reset and copy walk all four groups,
 * so a copy shares no group objects with its source and later edits to one never show in the
 * other.
 */
package cn.com.garrivia.stickerview.text;

public final class StyleProperties {

    public final TextStyle textStyle = new TextStyle();
    public final BackgroundStyle background = new BackgroundStyle();
    public final StrokeStyle stroke = new StrokeStyle();
    public final ShadowStyle shadow = new ShadowStyle();

    /**
     * Each group writes its defaults twice, in the field initializers and in reset; a changed
     * default has to be made in both places, and a new field also needs a line in copy.
     */
    public static final class TextStyle {
        public int color = 0xFF000000;
        public float alpha = 1f;

        public void reset() {
            color = 0xFF000000;
            alpha = 1f;
        }
    }

    public static final class BackgroundStyle {
        public boolean enabled = false;
        public int color = 0xFFFFFFFF;
        public float alpha = 1f;
        public float corner = 0f;

        public void reset() {
            enabled = false;
            color = 0xFFFFFFFF;
            alpha = 1f;
            corner = 0f;
        }
    }

    public static final class StrokeStyle {
        public boolean enabled = false;
        public int color = 0xFF000000;
        public float alpha = 1f;
        public float width = 10f;

        public void reset() {
            enabled = false;
            color = 0xFF000000;
            alpha = 1f;
            width = 10f;
        }
    }

    public static final class ShadowStyle {
        public boolean enabled = false;
        public int color = 0x55000000;
        public float intensity = 1f;
        public float radius = 4f;

        public void reset() {
            enabled = false;
            color = 0x55000000;
            intensity = 1f;
            radius = 4f;
        }
    }

    public void reset() {
        textStyle.reset();
        background.reset();
        stroke.reset();
        shadow.reset();
    }

    /**
     * Copies field by field into fresh groups rather than sharing them, since the group fields are
     * final but the groups themselves are mutable.
     */
    public StyleProperties copy() {
        StyleProperties copy = new StyleProperties();
        copy.textStyle.color = textStyle.color;
        copy.textStyle.alpha = textStyle.alpha;

        copy.background.enabled = background.enabled;
        copy.background.color = background.color;
        copy.background.alpha = background.alpha;
        copy.background.corner = background.corner;

        copy.stroke.enabled = stroke.enabled;
        copy.stroke.color = stroke.color;
        copy.stroke.alpha = stroke.alpha;
        copy.stroke.width = stroke.width;

        copy.shadow.enabled = shadow.enabled;
        copy.shadow.color = shadow.color;
        copy.shadow.intensity = shadow.intensity;
        copy.shadow.radius = shadow.radius;
        return copy;
    }
}
