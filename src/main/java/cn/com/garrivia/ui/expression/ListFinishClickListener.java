/*
 * Closes the expression list screen when the bound view is clicked, with no check.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

public final class ListFinishClickListener implements View.OnClickListener {

    public final ExpressionListActivity activity;

    public ListFinishClickListener(ExpressionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
