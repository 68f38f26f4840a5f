/*
 * Applies a batch of randomly chosen DIY stickers to the editor canvas. It checks that the loader
 * is still available, then clears the loading flag and spinner and wipes the canvas. Each item is
 * then routed by the apply mode of the group whose category contains it.
 */
package callbacks;

import android.view.View;

import java.util.List;
import java.util.function.Consumer;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.editimage.bean.StickerCategoryData;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.ui.diy.DiyEditorActivity;
import cn.com.garrivia.ui.diy.StickerAndFaceResultConsumer;
import cn.com.garrivia.ui.diy.DiyStickerLoader;
import cn.com.garrivia.ui.diy.RandomExpressionErrorHandler;

/**
 * Kind 1: the random DIY stickers arrived; the canvas is cleared and each item is added, text
 * items as text stickers and the rest through the repository's image load.
 */
public final class DiyLoaderCallback implements Consumer<CommonResult<List<StickerItemData>>> {
    public final int kind;
    public final DiyStickerLoader loader;

    public DiyLoaderCallback(int kind, DiyStickerLoader loader) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public void accept(CommonResult<List<StickerItemData>> result) {
        // When the loader is no longer available, the result is dropped and the loading flag and
        // spinner are left unchanged.
        if (!loader.isAvailable()) {
            return;
        }
        loader.randomLoading = false;
        loader.binding.pbLoading.setVisibility(View.GONE);
        DiyEditorActivity activity = loader.host.activity;
        // The canvas is emptied before anything is added, so a new batch replaces the previous
        // stickers instead of adding to them.
        activity.mainImageLayout.removeAllStickers();
        for (StickerItemData item : result.getData()) {
            StickerGroupData group = groupOf(item);
            if (group.getMode() == StickerApplyMode.TEXT) {
                loader.eventDispatcher.addTextSticker(item.getName());
            } else {
                // Image items go to the repository's image load with a consumer that carries the
                // item's url, group and id; errors go to a handler bound to this loader.
                loader.repository.loadImage(item.getFullUrl(),
                        new StickerAndFaceResultConsumer(activity, null, item.getFullUrl(), group, (long) item.getId(), 0),
                        new RandomExpressionErrorHandler(loader));
            }
        }
    }

    /** The group holding the item's category; the first group when none does. */
    private StickerGroupData groupOf(StickerItemData item) {
        List<StickerGroupData> groups = loader.pagerController.groups;
        for (StickerGroupData group : groups) {
            for (StickerCategoryData category : group.getCategories()) {
                // Matching is by category id, e.g. an item with category 7 takes the first group
                // that lists a category with id 7, and later groups are not searched.
                if (category.getId() == item.getCategoryId()) {
                    return group;
                }
            }
        }
        return groups.get(0);
    }
}
