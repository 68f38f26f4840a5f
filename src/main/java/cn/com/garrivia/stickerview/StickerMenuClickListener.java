/*
 * Click handler for sticker popup menu entries. Kind 0 toggles mirroring, kind 1 moves the sticker
 * one layer down, and any other kind moves it one layer up, both through the layout's
 * StickerManager. Every branch then invalidates the layout and dismisses menuPopup, nulling the
 * field so a later click does not dismiss it again.
 */
package cn.com.garrivia.stickerview;

import android.view.View;
import android.widget.PopupWindow;

public final class StickerMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final StickerLayout owner;
    public final Sticker sticker;

    public StickerMenuClickListener(StickerLayout owner, Sticker sticker, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void onClick(View v) {
        final Sticker s = sticker;
        final StickerLayout p = owner;
        switch (kind) {
            case 0:
                s.toggleMirror();
                p.invalidate();
                PopupWindow popup0 = p.menuPopup;
                if (popup0 != null) {
                    popup0.dismiss();
                    p.menuPopup = null;
                }
                break;
            case 1:
                // moveDownOne returns false instead of moving into the main sticker's slot; the
                // result is ignored, so the redraw and dismissal still happen.
                p.stickerManager.moveDownOne(s);
                p.invalidate();
                PopupWindow popup = p.menuPopup;
                if (popup != null) {
                    popup.dismiss();
                    p.menuPopup = null;
                }
                break;
            default:
                p.stickerManager.moveUpOne(s);
                p.invalidate();
                PopupWindow popup2 = p.menuPopup;
                if (popup2 != null) {
                    popup2.dismiss();
                    p.menuPopup = null;
                }
                break;
        }
    }
}
