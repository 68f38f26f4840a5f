/*
 * Immutable holder that carries a single StickerLayout reference in one final field.
 */
package cn.com.garrivia.stickerview;

/**
 * 持有一个 {@link StickerLayout} 引用。
 */
public final class StickerLayoutHolder {

    public final StickerLayout layout;

    public StickerLayoutHolder(StickerLayout layout) {
        this.layout = layout;
    }

}
