/*
 * A long press puts the adapter and then the list activity into edit mode. It returns true, which
 * consumes the press so that no click follows it.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

public final class ExpressionLongClickListener implements View.OnLongClickListener {
    public final ExpressionListAdapter adapter;
    public final ExpressionListActivity activity;

    public ExpressionLongClickListener(final ExpressionListAdapter adapter, final ExpressionListActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(final View view) {
        this.adapter.enterEdit();
        this.activity.enterEditMode();
        return true;
    }
}
