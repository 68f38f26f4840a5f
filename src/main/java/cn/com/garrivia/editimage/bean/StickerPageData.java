/*
 * Holds one page of sticker results along with a flag saying whether no further pages follow. The
 * items are copied into an unmodifiable list and a null list becomes empty, so readers need no
 * null check and cannot change the page.
 */
package cn.com.garrivia.editimage.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StickerPageData {

    @NonNull
    public final List<StickerItemData> items;

    public final boolean endReached;

    public StickerPageData(@Nullable List<StickerItemData> items, boolean endReached) {
        // Copying before wrapping stops later changes to the caller's list from showing through
        // the read-only view.
        this.items = items == null ? Collections.<StickerItemData>emptyList() : Collections.unmodifiableList(new ArrayList<>(items));
        this.endReached = endReached;
    }

    @NonNull
    public List<StickerItemData> getItems() {
        return items;
    }

    public boolean isEndReached() {
        return endReached;
    }
}
