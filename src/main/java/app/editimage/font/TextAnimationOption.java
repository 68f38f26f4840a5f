package app.editimage.font;

/**
 * One entry of the text animation list: the animation type and its label.
 */
public final class TextAnimationOption {
    public final int type;
    public final int labelRes;

    public TextAnimationOption(int type, int labelRes) {
        this.type = type;
        this.labelRes = labelRes;
    }
}
