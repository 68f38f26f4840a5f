/*
 * DiffUtil rules for sticker lists. Items with ids match by id, and items that both lack one match
 * by full URL. Contents compare category id, name and full URL.
 */
package editimage.sticker.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import cn.com.garrivia.editimage.bean.StickerItemData;

public final class StickerItemDiffCallback extends DiffUtil.ItemCallback<StickerItemData> {
    @Override
    public final boolean areContentsTheSame(@NonNull final StickerItemData oldItem, @NonNull final StickerItemData newItem) {
        return oldItem.getCategoryId() == newItem.getCategoryId() && oldItem.getName().equals(newItem.getName()) && oldItem.getFullUrl().equals(newItem.getFullUrl());
    }

    @Override
    public final boolean areItemsTheSame(@NonNull final StickerItemData stickerItemData, @NonNull final StickerItemData stickerItemData2) {
        // The URL is used only when both ids are 0 or less. If one id is positive, the ids are
        // compared, so ids 5 and 0 never match.
        if (stickerItemData.getId() <= 0L && stickerItemData2.getId() <= 0L) {
            return stickerItemData.getFullUrl().equals(stickerItemData2.getFullUrl());
        }
        return stickerItemData.getId() == stickerItemData2.getId();
    }
}
