/*
 * A click handler bound to one sticker and one menu action: it applies the action, redraws the
 * owner, then dismisses the owner's menu popup.
 */
package cn.com.garrivia.editimage.sticker;

import android.view.View;

/** The sticker menu of ImageStickerLayout: kind 0 deletes, 1 moves down a layer, 2 moves up; then the menu closes. */
public final class StickerMenuClickListener implements View.OnClickListener {
    public final ImageStickerLayout owner;
    public final ImageSticker sticker;
    public final int kind;

    public StickerMenuClickListener(ImageStickerLayout owner, ImageSticker sticker, int kind) {
        this.owner = owner;
        this.sticker = sticker;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            owner.removeSticker(sticker);
        } else if (kind == 1) {
            ImageStickerManager.getInstance().moveDownOne(sticker);
        } else {
            ImageStickerManager.getInstance().moveUpOne(sticker);
        }
        owner.invalidate();
        // The menu field may be null; then the action and the redraw still happen.
        if (owner.mStickerMenu != null) {
            owner.mStickerMenu.dismiss();
        }
    }
}
