/*
 * Opens the expression detail screen for one expression, passing its id and name as intent extras.
 */
package cn.com.garrivia.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.ui.expression.ExpressionDetailActivity;

public final class ExpressionDetailClickListener implements View.OnClickListener {

    /** 上下文 */
    public final Context context;
    /** 表情 */
    public final ExpressionBean expression;

    public ExpressionDetailClickListener(Context context, ExpressionBean expression) {
        this.context = context;
        this.expression = expression;
    }

    @Override
    public void onClick(View v) {
        // The id and name are read from the bean at click time, not when the listener is built.
        // The extra keys are plain strings, so they must match the keys the detail screen reads.
        Intent intent = new Intent(context, ExpressionDetailActivity.class);
        intent.putExtra("BUNDLE_KEY_EXPRESSION_ID", expression.getId());
        intent.putExtra("BUNDLE_KEY_EXPRESSION_NAME", expression.getName());
        context.startActivity(intent);
    }
}
