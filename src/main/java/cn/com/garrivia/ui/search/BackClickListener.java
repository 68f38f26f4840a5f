/*
 * Finishes the search activity when the back view is clicked.
 */
package cn.com.garrivia.ui.search;

import android.view.View;

/**
 * 返回点击监听
 */
public final class BackClickListener implements View.OnClickListener {

    /** 所在的 Activity */
    public final SearchActivity activity;

    public BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
