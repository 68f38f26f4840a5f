package cn.com.garrivia.ui.diy;

import cn.com.garrivia.stickerview.Sticker;

/**
 * A sticker instance bound with the decoded animation it should play.
 * Equality is reference equality.
 */
public final class StickerImagePair {
    /**
     * Fields are final and there is no equals override, so pairs are matched only by reference.
     */
    public final Sticker sticker;
    public final DiyAnimatedImage image;

    public StickerImagePair(Sticker sticker, DiyAnimatedImage image) {
        this.sticker = sticker;
        this.image = image;
    }
}
