/*
 * Builds GET and DELETE requests for the expression list and turns their CommonResult answers into
 * callback calls. Every request gets the same tenant-id header and the access token read when it
 * is built, so a token change applies only to later requests. Both methods start the request at
 * once and return its RequestCall to the caller.
 */
package cn.com.garrivia.ui.expression;

import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.ExpressionBean;
import cn.com.garrivia.bean.PageResult;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import okhttp3.Call;

/**
 * Server calls of the expression list screen: a page of expressions, and deletes. Requests carry
 * the user's token; the returned call can be cancelled.
 */
public final class ExpressionRepository {

    /**
     * For each loadPage request, exactly one of these two methods is called.
     */
    public interface PageCallback {
        void onSuccess(PageResult pageResult);

        void onFailure(Exception e);
    }

    /**
     * onComplete reports any parsed answer, including a refused delete; onFailure is only for
     * errors the request library reports through onError.
     */
    public interface ActionCallback {
        void onComplete(boolean success, String message);

        void onFailure(Exception e);
    }

    public RequestCall loadPage(String url, PageCallback callback) {
        RequestCall call = OkHttpUtils.get()
                .url(url)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build();
        call.execute(new GenericsBeanCallback<CommonResult<PageResult<ExpressionBean>>>() {
            @Override
            public void onError(Call c, Exception e, int id) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(CommonResult<PageResult<ExpressionBean>> result, int id) {
                // A null result, a non-zero code and missing data all count as failure. The
                // server's msg becomes the exception message, or null when there is no result at
                // all.
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    callback.onFailure(new IllegalStateException(result == null ? null : result.getMsg()));
                    return;
                }
                callback.onSuccess(result.getData());
            }
        });
        return call;
    }

    public RequestCall delete(String url, ActionCallback callback) {
        RequestCall call = OkHttpUtils.delete()
                .url(url)
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build();
        call.execute(new GenericsBeanCallback<CommonResult<Object>>() {
            @Override
            public void onError(Call c, Exception e, int id) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(CommonResult<Object> result, int id) {
                // success is true only for code 0; a null result gives false with a null message.
                callback.onComplete(result != null && result.getCode() == 0, result == null ? null : result.getMsg());
            }
        });
        return call;
    }
}
