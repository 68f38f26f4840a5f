/*
 * Opens the detail screen for the tapped expression, passing its id and name under the same extra
 * keys that ExpressionDetailActivity.start uses and onCreate reads. The context comes from the
 * holder's item view.
 */
package cn.com.garrivia.ui.expression;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.garrivia.bean.ExpressionBean;

public final class ExpressionItemClickListener implements View.OnClickListener {
    public final ExpressionItemViewHolder holder;
    public final ExpressionBean expression;

    public ExpressionItemClickListener(final ExpressionItemViewHolder holder, final ExpressionBean expression) {
        this.holder = holder;
        this.expression = expression;
    }

    @Override
    public void onClick(final View v) {
        final Context context = this.holder.itemView.getContext();
        final Intent intent = new Intent(context, ExpressionDetailActivity.class);
        intent.putExtra("BUNDLE_KEY_EXPRESSION_ID", this.expression.getId());
        intent.putExtra("BUNDLE_KEY_EXPRESSION_NAME", this.expression.getName());
        context.startActivity(intent);
    }
}
