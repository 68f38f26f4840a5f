/*
 * Maps each list entry to a row type for the multi-type adapter: 11 for advertising entries and 10
 * for ordinary expressions.
 */
package cn.com.garrivia.ui.expression;

import cn.com.garrivia.bean.adComponent.ExpressionListItem;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.List;

public final class ExpressionViewTypeListener implements BaseMultiItemAdapter.OnItemViewTypeListener {

    public ExpressionViewTypeListener() {}

    @Override
    public int onItemViewType(int position, List list) {
        // Every element must be an ExpressionListItem; any other type throws ClassCastException.
        ExpressionListItem itemBean = (ExpressionListItem) list.get(position);
        return itemBean.isAdvertising() ? 11 : 10;
    }
}
