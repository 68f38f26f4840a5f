package cn.com.garrivia.ui.expression;

import android.view.View;

/**
 * Leaves edit mode; despite the name, it triggers no reload.
 */
public final class ListRetryClickListener implements View.OnClickListener {

    public final ExpressionListActivity activity;

    public ListRetryClickListener(ExpressionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitEditMode();
    }
}
