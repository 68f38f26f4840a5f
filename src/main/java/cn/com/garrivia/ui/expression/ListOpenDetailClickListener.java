/*
 * Click listener bound to one expression row that starts the detail activity with that
 * expression's id and name as extras.
 */
package cn.com.garrivia.ui.expression;

import android.content.Intent;
import android.view.View;

import cn.com.garrivia.bean.ExpressionBean;

/**
 * Opens the detail screen for the expression. The extra keys must match the ones the detail
 * activity reads.
 */
public final class ListOpenDetailClickListener implements View.OnClickListener {

    public final ExpressionItemViewHolder holder;

    public final ExpressionBean expression;

    public ListOpenDetailClickListener(ExpressionItemViewHolder holder, ExpressionBean expression) {
        this.holder = holder;
        this.expression = expression;
    }

    @Override
    public void onClick(View v) {
        // The row view's own context starts the activity, so the listener needs no separate
        // reference to the hosting screen.
        Intent detailIntent =
                new Intent(holder.itemView.getContext(), ExpressionDetailActivity.class);
        detailIntent.putExtra(
                "BUNDLE_KEY_EXPRESSION_ID", expression.getId());
        detailIntent.putExtra(
                "BUNDLE_KEY_EXPRESSION_NAME", expression.getName());
        holder.itemView.getContext().startActivity(detailIntent);
    }
}
