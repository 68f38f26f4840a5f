/*
 * Forwards a sticker tap to whatever text click listener the layout holds at tap time, since the
 * field is read on each tap; kind is stored but never consulted.
 */
package cn.com.garrivia.editimage.sticker;

/** Hands a tap on a text sticker (new, kind 1, or copied, kind 0) to the layout's text click listener. */
public final class TextStickerClickListener implements ImageSticker.OnClickStickerListener {
    public final ImageStickerLayout owner;
    public final int kind;

    public TextStickerClickListener(ImageStickerLayout owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClickSticker(ImageSticker imageSticker) {
        // With no listener set, the tap is dropped.
        if (owner.textClickListener != null) {
            owner.textClickListener.onClickSticker(imageSticker);
        }
    }
}
