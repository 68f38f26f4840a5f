/*
 * Immutable holder that pairs a chosen sticker item with its group and the StickerFactory
 * dispatcher; it does no work of its own.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.bean.StickerItemData;

import stickers.StickerFactory;

/** Holds a selected sticker and its group together with the dispatcher. */
public final class DiyStickerSelection {
    public final StickerFactory eventDispatcher;
    public final StickerItemData item;
    public final StickerGroupData group;

    public DiyStickerSelection(StickerFactory eventDispatcher,
                               StickerItemData item,
                               StickerGroupData group) {
        this.eventDispatcher = eventDispatcher;
        this.item = item;
        this.group = group;
    }
}
