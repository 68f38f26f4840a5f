/*
 * Runnable that fits one sticker to its StickerLayout's current width and height, and skips the
 * fit while either size is zero or negative. Kind 0 always attempts the fit, while any other kind
 * first requires the sticker to still be the layout's main sticker.
 */
package cn.com.garrivia.stickerview;

// 在布局尺寸有效时将贴纸适配到 StickerLayout 的尺寸
public final class StickerLayoutRefreshTask implements Runnable {
    public final StickerLayout owner;
    public final Sticker sticker;
    public final int kind;

    public StickerLayoutRefreshTask(StickerLayout owner, Sticker sticker, int kind) {
        this.owner = owner;
        this.sticker = sticker;
        this.kind = kind;
    }

    @Override
    public void run() {
        final Sticker s = sticker;
        final StickerLayout p = owner;
        switch (kind) {
            case 0:
                int dw = p.getWidth(), dh = p.getHeight();
                if (dw > 0 && dh > 0) {
                    p.fitStickerToSize(s, dw, dh);
                }
                break;
            default:
                // The check happens when the task runs, not when it is built, so a sticker that
                // stopped being main in the meantime is left unchanged.
                if (s == p.getMainSticker()) {
                    int sw = p.getWidth(), sh = p.getHeight();
                    if (sw > 0 && sh > 0) {
                        p.fitStickerToSize(s, sw, sh);
                    }
                }
                break;
        }
    }
}
