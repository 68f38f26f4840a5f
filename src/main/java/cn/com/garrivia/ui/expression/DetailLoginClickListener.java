/*
 * Checks the login state before acting on the detail screen, passing type 1 so the result goes to
 * the favorite-or-login branch of LoginResultConsumer.
 */
package cn.com.garrivia.ui.expression;

import android.view.View;

import cn.com.garrivia.editimage.utils.ClickUtil;
import cn.com.garrivia.utils.UserProfileUtil;

public final class DetailLoginClickListener implements View.OnClickListener {

    public final ExpressionDetailActivity activity;

    public DetailLoginClickListener(ExpressionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int generation = activity.generation;
        UserProfileUtil.isLogin(new LoginResultConsumer(activity, generation, 1));
    }
}
