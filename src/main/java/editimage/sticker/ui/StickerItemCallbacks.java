/*
 * Events that a sticker list row reports to its owner: sticker, text and import taps, long
 * presses, and deletes of history entries.
 */
package editimage.sticker.ui;

import cn.com.garrivia.editimage.bean.StickerItemData;

public interface StickerItemCallbacks {
    void onHistoryDelete(StickerItemData stickerItemData);

    void onImportClick();

    void onStickerClick(StickerItemData stickerItemData);

    void onStickerLongClick(StickerItemData stickerItemData);

    void onTextClick(StickerItemData stickerItemData);
}
