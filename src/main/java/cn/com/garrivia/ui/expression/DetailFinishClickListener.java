/*
 * Closes the expression detail screen when the bound view is clicked, with no confirmation or
 * other check.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

public final class DetailFinishClickListener implements View.OnClickListener {

    public final ExpressionDetailActivity activity;

    public DetailFinishClickListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
