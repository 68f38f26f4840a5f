/*
 * One listener serves two sticker buttons. Kind 7 ends history edit mode on the fragment; any
 * other kind switches the controller to the history tab and loads the history list.
 */
package clicks;

import android.view.View;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;

import editimage.sticker.ui.StickerTabController;

/**
 * Buttons of a sticker group page: 6 is the history tab (shows the stickers used before), 7
 * finishes deleting history items.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 7) {
            ((StickerFragment) target).setHistoryEditMode(false);
            return;
        }
        StickerTabController controller = (StickerTabController) target;
        // A second tap on an already selected history tab is ignored, so the history is not
        // reloaded.
        if (controller.historySelected) {
            return;
        }
        controller.historySelected = true;
        controller.historyTab.setImageResource(AppResourceIds.drawable.ic_sticker_history);
        if (controller.selectedTab != null) {
            // The previous category tab loses its selected style, but selectedTab itself is not
            // cleared.
            controller.applyTabStyle(controller.selectedTab, false);
        }
        StickerFragment fragment = (StickerFragment) controller.host.target;
        fragment.historyEditing = true;
        fragment.adapter.historyMode = true;
        // Pages still in flight belong to the category and are dropped.
        fragment.requestToken++;
        // The loading flag and spinner are cleared here, so nothing from the abandoned category
        // request remains when the history load starts.
        fragment.loading = false;
        fragment.binding.loadingIndicator.setVisibility(View.GONE);
        fragment.loadHistory();
    }
}
