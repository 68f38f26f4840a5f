/*
 * Gives a multi-item adapter the view type of a row, read from the row object itself.
 */
package helpers;

import cn.com.garrivia.bean.adComponent.ShowcaseListItem;
import cn.com.garrivia.ui.home.component.AutomaticShowcaseAdapter;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.List;

/**
 * View type of a list row; kind 27 is the home showcase list, where ad rows take the section type.
 */
public final class ViewTypeListener implements BaseMultiItemAdapter.OnItemViewTypeListener {
    public final int kind;

    public ViewTypeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public int onItemViewType(int position, List list) {
        // The type depends only on the row's isAdvertising flag, not on kind; every list entry
        // must be a ShowcaseListItem or the cast fails.
        return ((ShowcaseListItem) list.get(position)).isAdvertising()
                ? AutomaticShowcaseAdapter.SECTION_TYPE : AutomaticShowcaseAdapter.ITEM_TYPE;
    }
}
