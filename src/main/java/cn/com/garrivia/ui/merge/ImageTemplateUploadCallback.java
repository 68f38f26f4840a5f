/*
 * Handles the template/save answer. Any failure goes to reportFailure with a message built here. A
 * returned id is first used to cache the stickers, then handed to the controller's dialog and to
 * the activity when it implements TemplateOwnershipHost. Only the success path shows the saved tip
 * and clears the uploading flag here.
 */
package cn.com.garrivia.ui.merge;

import android.content.Context;

import java.util.List;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import okhttp3.Call;
import storage.FileCacheUtils;

/**
 * Reads the template/save response: the saved id becomes the dialog's and the editor's template,
 * and the element bitmaps are cached under it.
 */
public final class ImageTemplateUploadCallback extends GenericsBeanCallback<CommonResult<Long>> {
    public final Context context;
    public final ExpressionUploadRequest request;
    public final AbstractMergeActivity activity;
    /**
     * The elements handed to the file cache under the saved id.
     */
    public final List stickers;

    public ImageTemplateUploadCallback(Context context, ExpressionUploadRequest request,
            AbstractMergeActivity activity, List stickers) {
        this.context = context;
        this.request = request;
        this.activity = activity;
        this.stickers = stickers;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        String reason = e == null || e.getMessage() == null ? context.getString(R.string.unknown_error) : e.getMessage();
        ExpressionUploadController.reportFailure(request.controller, "Unable to save template",
                context.getString(R.string.save_failed_with_reason, reason), e);
    }

    @Override
    public void onResponse(CommonResult<Long> response, int id) {
        ExpressionUploadController controller = request.controller;
        // A null id counts as a failure like a non-zero code, because every later step is keyed on
        // it. The parse-error text is used only when the whole response is missing; otherwise the
        // server's msg is the reason.
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            String message = response == null
                    ? context.getString(R.string.save_failed_response_parse_error)
                    : context.getString(R.string.save_failed_with_reason, response.getMsg());
            ExpressionUploadController.reportFailure(controller, "Unable to save template", message, null);
            return;
        }
        Long savedId = response.getData();
        // Caches only when the returned id differs from the one being edited. For example, editing
        // 42 and getting 42 back skips caching, while getting 57 caches under 57; a null editing
        // id always caches. This runs before the availability check, so caching still happens
        // after the screen is gone.
        if (!savedId.equals(request.editingTemplateId)) {
            FileCacheUtils.cacheStickers(context, savedId, stickers);
        }
        // Past this point everything touches UI, so an unavailable controller stops here.
        if (!controller.isAvailable()) {
            return;
        }
        controller.host.dialog.setTemplateId(savedId);
        if (activity instanceof TemplateOwnershipHost) {
            ((TemplateOwnershipHost) activity).updateOwnedTemplateId(savedId);
        }
        TipsUtil.show(AppUtils.getApp(), R.string.saved_successfully);
        controller.setUploading(false);
    }
}
