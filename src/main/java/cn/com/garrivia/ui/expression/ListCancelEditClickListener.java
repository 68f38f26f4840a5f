/*
 * Click listener that holds the list activity and calls its exitEditMode on every click; it keeps
 * no state of its own.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

/**
 * Leaves edit mode.
 */
public final class ListCancelEditClickListener implements View.OnClickListener {

    public final ExpressionListActivity activity;

    public ListCancelEditClickListener(ExpressionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitEditMode();
    }
}
