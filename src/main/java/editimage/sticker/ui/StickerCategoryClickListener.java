/*
 * Handles a tap on a category tab in the sticker picker. It moves the StickerTabController
 * selection to this category and takes both the fragment and the adapter out of history mode. It
 * then resets paging and calls requestPage to load the category from page 1. All of this state is
 * written directly on the shared controller, fragment and adapter objects.
 */
package editimage.sticker.ui;

import android.view.View;
import android.widget.TextView;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.bean.StickerCategoryData;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

public final class StickerCategoryClickListener implements View.OnClickListener {
    public final StickerTabController controller;
    public final StickerCategoryData category;
    public final TextView tabView;

    public StickerCategoryClickListener(final StickerTabController stickerTabController, final StickerCategoryData categoryData, final TextView textView) {
        this.controller = stickerTabController;
        this.category = categoryData;
        this.tabView = textView;
    }

    @Override
    public final void onClick(final View view) {
        final StickerTabController controller = this.controller;
        // Acts only on a real change, either leaving the history tab or picking another category;
        // tapping the already selected category does nothing.
        if (controller.historySelected || controller.selectedCategoryId != this.category.getId()) {
            controller.historySelected = false;
            controller.selectedCategoryId = this.category.getId();
            // historyTab and selectedTab may still be null before they are set, so each is touched
            // only when present.
            if (controller.historyTab != null) {
                controller.historyTab.setImageResource(AppResourceIds.drawable.ic_sticker_history_unselected);
            }
            if (controller.selectedTab != null) {
                controller.applyTabStyle(controller.selectedTab, false);
            }
            controller.applyTabStyle(controller.selectedTab = this.tabView, true);
            final StickerFragment stickerFragment = (StickerFragment) controller.host.target;
            stickerFragment.historyEditing = false;
            stickerFragment.currentCategoryId = this.category.getId();
            final StickerItemAdapter adapter = stickerFragment.adapter;
            adapter.historyMode = false;
            adapter.historyDeleteMode = false;
            // Rebinds every row so that it redraws with the history flags just cleared; an empty
            // list is skipped.
            if (adapter.getItemCount() > 0) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
            // The value 8 is View.GONE, which hides the finish-history-edit control.
            stickerFragment.binding.finishHistoryEdit.setVisibility(8);
            // Incrementing requestToken makes any page result still in flight for the old category
            // stale, so StickerPageApplier drops it; loading, page and endReached are then reset
            // so paging restarts at page 1.
            ++stickerFragment.requestToken;
            stickerFragment.loading = false;
            stickerFragment.page = 1;
            stickerFragment.endReached = false;
            stickerFragment.requestPage();
        }
    }
}
