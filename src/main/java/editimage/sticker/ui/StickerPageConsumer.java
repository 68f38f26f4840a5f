/*
 * Receives a loaded StickerPageData and schedules a StickerPageApplier through runIfAlive. It
 * carries the generation, category id and page captured when the request was made, so the applier
 * can recognize stale results.
 */
package editimage.sticker.ui;

import cn.com.garrivia.editimage.bean.StickerPageData;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import java.util.function.Consumer;

public final class StickerPageConsumer implements Consumer {
    public final StickerFragment fragment;
    public final int generation;
    public final long categoryId;
    public final int page;

    public StickerPageConsumer(final StickerFragment fragment, final int generation, final long categoryId, final int page) {
        this.fragment = fragment;
        this.generation = generation;
        this.categoryId = categoryId;
        this.page = page;
    }

    @Override
    public final void accept(final Object o) {
        // A null result is passed on unchanged; the applier treats it as a failure.
        final StickerPageData stickerPageData = (StickerPageData)o;
        this.fragment.runIfAlive(new StickerPageApplier(this.fragment, this.generation, this.categoryId, this.page, stickerPageData));
    }
}
