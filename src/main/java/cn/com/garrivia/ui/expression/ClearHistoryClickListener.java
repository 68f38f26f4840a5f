/*
 * Asks for confirmation before clearing the browsing history, but only when the list screen shows
 * the history page; for other page types the click does nothing.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;

public final class ClearHistoryClickListener implements View.OnClickListener {

    public final ExpressionListActivity activity;

    public ClearHistoryClickListener(ExpressionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清除浏览记录确认弹框
        if (activity.pageType == ExpressionListActivity.PageType.HISTORY) {
            // Tapping outside cannot dismiss the dialog; confirm hands off to action 1 of
            // ActionDialogListener, and cancel only closes the dialog.
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(AppResources.string.title_dialog)
                    .setMessage(AppResources.string.confirm_clear_browsing_history)
                    .setPositiveButton(
                            AppResources.string.confirm,
                            new ActionDialogListener(1, activity))
                    .setNegativeButton(AppResources.string.cancel, null)
                    .show();
        }
    }
}
