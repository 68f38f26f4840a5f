/*
 * Guards the expression-upload dialog's UI and its network call. Callbacks check isAvailable
 * before touching views. It turns false once close runs or the host dialog's activity is no longer
 * alive, and close also cancels the stored OkHttp call.
 */
package cn.com.garrivia.ui.merge;

import android.util.Log;
import android.view.View;

import cn.com.garrivia.databinding.DialogMergeExpressionBinding;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import okhttp3.Call;

public final class ExpressionUploadController implements AutoCloseable {

    public final AbstractMergeActivity activity;
    public final MergeCompletionCallback host;

    public final DialogMergeExpressionBinding binding;

    public Call uploadCall;

    public boolean cancelled;

    public ExpressionUploadController(
            AbstractMergeActivity activity,
            DialogMergeExpressionBinding binding,
            MergeCompletionCallback host) {
        this.activity = activity;
        this.binding = binding;
        this.host = host;
    }

    public boolean isAvailable() {
        return !cancelled && host.dialog.isActivityAlive();
    }

    public void setUploading(boolean uploading) {
        if (!isAvailable()) {
            return;
        }
        // While uploading, the progress row is shown and the upload button is disabled at half
        // opacity; false reverses both.
        binding.llMarging.setVisibility(uploading ? View.VISIBLE : View.GONE);
        binding.llUploadExpression.setEnabled(!uploading);
        binding.llUploadExpression.setAlpha(uploading ? 0.5f : 1f);
    }

    public static void reportFailure(
            ExpressionUploadController controller,
            String tag,
            String message,
            Throwable error) {
        // The error is logged even when the dialog is gone; only the tip and the UI reset are
        // skipped then.
        if (error != null) {
            Log.e("Sticker_Tag", tag, error);
        }
        if (controller.isAvailable()) {
            TipsUtil.show(AppUtils.getApp(), message);
            controller.setUploading(false);
        }
    }

    @Override
    public void close() {
        // Set before cancelling so callbacks that still arrive see isAvailable as false.
        cancelled = true;
        if (uploadCall != null) {
            uploadCall.cancel();
            uploadCall = null;
        }
    }
}
