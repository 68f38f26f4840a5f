/*
 * Asks the fragment for the next sticker page when the list is scrolled downward and can no longer
 * scroll further down.
 */
package editimage.sticker.ui;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

public final class StickerScrollListener extends RecyclerView.OnScrollListener {
    public final StickerFragment fragment;

    public StickerScrollListener(final StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        // n2 > 0 ignores upward scrolls and callbacks with no vertical movement;
        // canScrollVertically(1) is false only at the bottom.
        if (n2 > 0 && !recyclerView.canScrollVertically(1)) {
            this.fragment.requestPage();
        }
    }
}
