/*
 * Receives the failure of a sticker page request and passes it to StickerFragment.onPageLoadFailed
 * through runIfAlive. The generation and category id captured with the request are passed along
 * unchanged.
 */
package editimage.sticker.ui;

import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import java.util.function.Consumer;

public final class StickerErrorConsumer implements Consumer {
    public final StickerFragment fragment;
    public final int generation;
    public final long categoryId;

    public StickerErrorConsumer(final StickerFragment fragment, final int generation, final long categoryId) {
        this.fragment = fragment;
        this.generation = generation;
        this.categoryId = categoryId;
    }

    @Override
    public final void accept(final Object o) {
        // The argument must be a Throwable; any other type throws ClassCastException.
        final Throwable t = (Throwable)o;
        this.fragment.runIfAlive(() -> this.fragment.onPageLoadFailed(this.generation, this.categoryId, t));
    }
}
