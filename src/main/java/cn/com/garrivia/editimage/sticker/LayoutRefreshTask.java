/*
 * A Runnable that makes its owning sticker layout redraw; the kind field is stored, but run never
 * reads it, so every kind behaves alike.
 */
package cn.com.garrivia.editimage.sticker;

/** Posted by ImageStickerLayout.onSizeChanged (kind 0): redraws once the layout pass is over. */
public final class LayoutRefreshTask implements Runnable {
    public final ImageStickerLayout owner;
    public final int kind;

    public LayoutRefreshTask(ImageStickerLayout owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.invalidate();
    }
}
