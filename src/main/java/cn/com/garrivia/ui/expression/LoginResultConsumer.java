/*
 * Acts on the boolean login result for the detail screen, choosing the work by type. Type 0 builds
 * and runs the expression detail request, adding the access token only for a logged-in user. Any
 * other type toggles the favorite for a logged-in user, or opens the login screen through the
 * activity's result launcher. Both branches skip the work when the captured generation is no
 * longer active.
 */
package cn.com.garrivia.ui.expression;

import android.content.Intent;

import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.ui.login.LoginActivity;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;

import java.util.function.Consumer;

public final class LoginResultConsumer implements Consumer {

    /**
     * 0 selects the detail load; every other value selects the favorite branch.
     */
    public final int type;

    public final ExpressionDetailActivity activity;

    public final int requestId;

    public LoginResultConsumer(ExpressionDetailActivity activity, int requestId, int type) {
        this.type = type;
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void accept(Object result) {
        switch (type) {
            case 0 -> {
                // A null result counts as logged out, because only Boolean.TRUE passes the check
                // below.
                Boolean isLogin = (Boolean) result;
                int requestId = this.requestId;
                if (activity.isActiveGeneration(requestId)) {
                    String url =
                            ApiEndpoints.EXPRESSION_DETAIL_URL + "?id="
                                    + activity.expressionId;
                    // 如果用户已登录，带上 Authorization 请求头
                    if (Boolean.TRUE.equals(isLogin)) {
                        activity.detailCall =
                                OkHttpUtils.get()
                                        .url(url)
                                        .addHeader("tenant-id", "1")
                                        .addHeader(
                                                "Authorization", UserProfileUtil.getAccessToken())
                                        .build();
                    } else {
                        activity.detailCall =
                                OkHttpUtils.get().url(url).addHeader("tenant-id", "1").build();
                    }
                    if (activity.detailCall != null) {
                        // The load callback gets the same generation, so a later refresh can still
                        // discard its result.
                        activity.detailCall.execute(new ExpressionDetailLoadCallback(activity, requestId));
                    }
                }
            }
            default -> {
                Boolean isLogin = (Boolean) result;
                int requestId = this.requestId;
                if (activity.isActiveGeneration(requestId)) {
                    if (Boolean.TRUE.equals(isLogin)) {
                        ExpressionDetailActivity.toggleFavorite(activity);
                    } else {
                        // The login screen's result comes back through resultLauncher.
                        activity.resultLauncher.launch(
                                new Intent(activity, LoginActivity.class));
                    }
                }
            }
        }
    }
}
