package cn.com.garrivia.stickerview;

/**
 * 持有一个 {@link StickerLayout} 与其中一个 {@link Sticker} 的绑定。
 */
public final class StickerBinding {

    public final StickerLayout layout;
    public final Sticker sticker;

    /**
     * Neither reference is null-checked.
     */
    public StickerBinding(StickerLayout layout, Sticker sticker) {
        this.layout = layout;
        this.sticker = sticker;
    }

}
