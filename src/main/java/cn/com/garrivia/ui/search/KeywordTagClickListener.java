/*
 * Starts a search for the tapped keyword, using the SEARCH source id.
 */
package cn.com.garrivia.ui.search;

import android.view.View;

import cn.com.garrivia.bean.enums.SearchSourceEnum;
import cn.com.garrivia.editimage.utils.ClickUtil;

/**
 * 表情关键词点击监听
 */
public final class KeywordTagClickListener implements View.OnClickListener {

    /** 所在的 Activity */
    public final SearchActivity activity;
    /** 关键词 */
    public final String keyword;

    public KeywordTagClickListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        // 防抖动
        if (ClickUtil.isFastClick(200)) {
            return;
        }

        activity.startSearch(SearchSourceEnum.SEARCH.getId(), keyword);
    }
}
