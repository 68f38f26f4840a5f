/*
 * Maps the network layer's outcome for maker/create onto an ExpressionUploadCallback. Transport
 * errors and non-zero codes become a localized failure message, and code 0 becomes success. Only
 * the message text is built here; all UI work is left to the callback.
 */
package cn.com.garrivia.ui.merge;

import android.content.Context;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.CommonResult;

import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import okhttp3.Call;

/**
 * Reads the maker/create response and hands the outcome to the upload callback.
 */
public final class ExpressionUploadResponseCallback extends GenericsBeanCallback<CommonResult<Object>> {
    public final Context context;
    public final ExpressionUploadCallback callback;

    public ExpressionUploadResponseCallback(Context context, ExpressionUploadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Falls back to the unknown-error text when there is no exception or it has no message, so
        // the format argument is never null.
        String reason = e == null || e.getMessage() == null ? context.getString(R.string.unknown_error) : e.getMessage();
        callback.onFailure(context.getString(R.string.save_failed_with_reason, reason), e);
    }

    @Override
    public void onResponse(CommonResult<Object> response, int id) {
        if (response == null) {
            callback.onFailure(context.getString(R.string.save_failed_response_parse_error), null);
        } else if (response.getCode() != 0) {
            callback.onFailure(context.getString(R.string.save_failed_with_reason, response.getMsg()), null);
        } else {
            callback.onSuccess();
        }
    }
}
