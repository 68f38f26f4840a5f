/*
 * A Predicate over StickerItemData that matches items by full URL. Mode 0 compares against a
 * String target, and any other mode compares against the full URL of a StickerItemData target.
 */
package editimage.sticker.ui;

import cn.com.garrivia.editimage.bean.StickerItemData;

import java.util.function.Predicate;

public final class StickerUrlMatcher implements Predicate {
    public final int mode;
    public final Object target;

    public StickerUrlMatcher(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean test(final Object o) {
        final int mode = this.mode;
        final StickerItemData stickerItemData = (StickerItemData)o;
        switch (mode) {
            default: {
                // The tested item's full URL must not be null, or equals throws
                // NullPointerException.
                return stickerItemData.getFullUrl().equals(((StickerItemData)this.target).getFullUrl());
            }
            case 0: {
                return stickerItemData.getFullUrl().equals((String)this.target);
            }
        }
    }
}
