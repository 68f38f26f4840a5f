/*
 * Holds an int index with a raw ArrayList; the final fields fix the list reference, not the list's
 * contents.
 */
package cn.com.garrivia.editgif;

import java.util.ArrayList;

public final class IndexedItemList {
    public final int index;
    public final ArrayList items;

    public IndexedItemList(int index, ArrayList items) {
        this.index = index;
        this.items = items;
    }
}
