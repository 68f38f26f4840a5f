package tasks;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;
import cn.com.garrivia.editimage.utils.TipsUtil;

/**
 * Sticker import failure (kind 29): the page shows the reason.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final StickerFragment fragment;
    public final Throwable error;

    public DeferredTask(int kind, StickerFragment fragment, Throwable error) {
        this.kind = kind;
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        String message = error == null || error.getMessage() == null
                ? fragment.getString(AppResourceIds.string.unknown_error) : error.getMessage();
        TipsUtil.show(fragment.requireContext(), AppResourceIds.string.sticker_picker_select_image_failed, message);
    }
}
