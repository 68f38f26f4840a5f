/*
 * Applies one loaded page of stickers to StickerFragment, or discards it when it is stale. Page 1
 * replaces the list with the fragment's built entries plus the page's items; later pages are
 * appended to the current list. A null page goes to onPageLoadFailed with a null error. On
 * success, endReached and the next page number are updated.
 */
package editimage.sticker.ui;

import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.bean.StickerPageData;
import cn.com.garrivia.editimage.databinding.FragmentStickerBinding;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import java.util.ArrayList;
import java.util.List;

public final class StickerPageApplier implements Runnable {
    public final StickerFragment fragment;
    public final int generation;
    public final StickerPageData pageData;
    public final int page;
    public final long categoryId;

    public StickerPageApplier(final StickerFragment fragment, final int generation, final long categoryId, final int page, final StickerPageData pageData) {
        this.fragment = fragment;
        this.generation = generation;
        this.categoryId = categoryId;
        this.page = page;
        this.pageData = pageData;
    }

    @Override
    public final void run() {
        final StickerFragment fragment = this.fragment;
        final FragmentStickerBinding binding = fragment.binding;
        // Drop results of outdated requests.
        if (binding == null || this.generation != fragment.requestToken || fragment.historyEditing || this.categoryId != fragment.currentCategoryId) {
            return;
        }
        // loading is cleared only for current results, so a stale result cannot end the loading
        // state of the newer request.
        fragment.loading = false;
        binding.loadingIndicator.setVisibility(8);
        final StickerPageData pageData = this.pageData;
        if (pageData == null) {
            fragment.onPageLoadFailed(this.generation, this.categoryId, null);
            return;
        }
        final int page = this.page;
        if (page == 1) {
            // buildItems supplies the entries placed before the page's stickers, and the merged
            // list is copied again before submitList.
            final ArrayList<StickerItemData> buildItems = fragment.buildItems();
            buildItems.addAll(pageData.getItems());
            fragment.adapter.submitList(new ArrayList<StickerItemData>(buildItems));
        }
        else {
            final StickerItemAdapter adapter = fragment.adapter;
            final List<StickerItemData> items = pageData.getItems();
            // An empty later page leaves the list untouched; otherwise a new ArrayList is built,
            // because the adapter's current list cannot be modified.
            if (!items.isEmpty()) {
                final ArrayList<StickerItemData> list = new ArrayList<StickerItemData>(adapter.getCurrentList());
                list.addAll(items);
                adapter.submitList(list);
            }
        }
        // For example, page 3 reporting the end sets endReached to true and page to 4.
        fragment.endReached = pageData.isEndReached();
        // page moves on even after an empty page; endReached is what stops further paging.
        fragment.page = page + 1;
    }
}
