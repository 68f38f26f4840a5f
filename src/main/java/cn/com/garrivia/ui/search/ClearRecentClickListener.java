/*
 * Asks for confirmation before recent searches are cleared. The positive button hands the activity
 * to an ActionDialogListener built with 3, and the negative button only dismisses the dialog.
 */
package cn.com.garrivia.ui.search;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.R;
import cn.com.garrivia.ui.expression.ActionDialogListener;

/**
 * 清除最近搜索的点击监听
 */
public final class ClearRecentClickListener implements View.OnClickListener {

    /** 所在的 Activity */
    public final SearchActivity activity;

    public ClearRecentClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.confirm_delete_recent_searches)
                .setPositiveButton(R.string.confirm,
                        new ActionDialogListener(3, activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
