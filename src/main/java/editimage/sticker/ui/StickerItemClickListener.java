/*
 * Click listener for one sticker row that forwards the row's item to the adapter's callbacks. mode
 * selects the event: 0 is a sticker click, 1 a history delete, and any other value a text click.
 */
package editimage.sticker.ui;

import android.view.View;

import cn.com.garrivia.editimage.bean.StickerItemData;

public final class StickerItemClickListener implements View.OnClickListener {
    public final StickerItemAdapter adapter;
    public final StickerItemData item;
    public final int mode;

    public StickerItemClickListener(final StickerItemAdapter adapter, final StickerItemData item, final int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        // default is written before case 1, but Java still matches case 1 exactly, so only
        // unmatched modes reach onTextClick.
        switch (this.mode) {
            case 0: {
                this.adapter.callbacks.onStickerClick(this.item);
                return;
            }
            default: {
                this.adapter.callbacks.onTextClick(this.item);
                return;
            }
            case 1: {
                this.adapter.callbacks.onHistoryDelete(this.item);
                return;
            }
        }
    }
}
