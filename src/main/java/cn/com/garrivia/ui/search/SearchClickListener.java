/*
 * Starts a search with the search box text, with whitespace trimmed from both ends, using the
 * SEARCH source id.
 */
package cn.com.garrivia.ui.search;

import android.view.View;

import cn.com.garrivia.bean.enums.SearchSourceEnum;
import cn.com.garrivia.editimage.utils.ClickUtil;

/**
 * 表情搜索点击监听
 */
public final class SearchClickListener implements View.OnClickListener {

    /** 所在的 Activity */
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 防抖动
        if (ClickUtil.isFastClick()) {
            return;
        }

        activity.startSearch(SearchSourceEnum.SEARCH.getId(), activity.binding.etSearch.getText().toString().trim());
    }
}
