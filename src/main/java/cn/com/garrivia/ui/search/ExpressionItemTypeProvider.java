/*
 * Gives each list entry view type 11 when it is an advertising entry and 10 otherwise, so the
 * adapter sends it to the matching binder.
 */
package cn.com.garrivia.ui.search;

import cn.com.garrivia.bean.adComponent.ExpressionListItem;

import com.chad.library.adapter4.BaseMultiItemAdapter;

import java.util.List;

/**
 * 区分广告条目与表情条目的视图类型
 */
public final class ExpressionItemTypeProvider implements BaseMultiItemAdapter.OnItemViewTypeListener {

    @Override
    public int onItemViewType(int position, List list) {
        if (((ExpressionListItem) list.get(position)).isAdvertising()) {
            return 11;
        } else {
            return 10;
        }
    }
}
