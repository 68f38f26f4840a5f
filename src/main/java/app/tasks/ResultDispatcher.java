package app.tasks;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.viewpager2.widget.PickImageForEffectAction;

import actions.ActionRunnable;
import actions.ImageUtils;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.FeedbackSummaryBean;
import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.feedback.FeedbackDetailActivity;
import cn.com.garrivia.ui.feedback.FeedbackImageItem;
import cn.com.garrivia.ui.feedback.FeedbackListActivity;
import cn.com.garrivia.ui.watermark.WatermarkActivity;
import cn.com.garrivia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 单参数 Consumer 分发器，按任务类型选择处理分支。
 * <p>
 * 参数为一个对象，调用方需要按任务类型传入对应的值与宿主对象。
 * </p>
 */
public final class ResultDispatcher implements Consumer {

    /** Task kind: 水印页相册选图结果。 */
    public static final int PICK_IMAGE_RESULT = 0;

    /**
     * Selects the branch in accept; 0 is the watermark image pick, 2 to 5 are the other results,
     * and any other value falls through to the GIF upload branch.
     */
    public final int kind;
    /**
     * Must match the cast for the chosen kind, or accept throws ClassCastException.
     */
    public final Object target;

    /**
     * 创建一个事件分发器。
     *
     * @param kind   任务类型
     * @param target 分发器内部实现需要使用的宿主对象
     */
    public ResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        // Value and target are cast without checks, so a caller passing the wrong types for its
        // kind fails here at runtime.
        switch (kind) {
            case 0 -> handlePickImageResult((Uri) value, (WatermarkActivity) target);
            case 2 -> handlePickedFeedbackImages((List<Uri>) value, (FeedbackDetailActivity) target);
            case 3 -> handleFeedbackCreated((FeedbackSummaryBean) value, (FeedbackListActivity) target);
            case 4 -> handleUploadCompressSuccess((Uri) value, (ActionRunnable) target);
            case 5 -> handleContributeCompressSuccess((Uri) value, (ActionRunnable) target);
            default -> handleUploadGifSuccess((android.net.Uri) value, (PickImageForEffectAction) target);
        }
    }

    /**
     * 处理水印相册选图结果。
     *
     * @param picImage 相册返回 Uri
     * @param activity 水印页实例
     */
    private static void handlePickImageResult(Uri picImage, WatermarkActivity activity) {
        // A null Uri means the user closed the picker without choosing an image.
        if (picImage == null || activity.binding == null) {
            return;
        }

        activity.binding.ivShow.setImageURI(picImage);
        activity.binding.ivShow.setVisibility(View.VISIBLE);
        activity.binding.tvImportImageLabel.setVisibility(View.GONE);

        // The drawable is read back from the view to get the decoded image's intrinsic size; a
        // missing drawable or a size of zero or less means the Uri did not decode.
        Drawable selectedDrawable = activity.binding.ivShow.getDrawable();
        if (selectedDrawable == null
                || selectedDrawable.getIntrinsicWidth() <= 0
                || selectedDrawable.getIntrinsicHeight() <= 0) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.invalid_image_path);
            return;
        }

        int imageWidth = selectedDrawable.getIntrinsicWidth();
        int imageHeight = selectedDrawable.getIntrinsicHeight();
        // Posted so the fit runs after layout, when the container has a measured width and height.
        activity.binding.clAddPic.post(new FitImageTask(activity, imageWidth, imageHeight));
    }

    /**
     * 处理反馈图片选择结果并刷新列表。
     *
     * @param uris 用户选择的本地图片 Uri 列表
     * @param activity 反馈详情页实例
     */
    private static void handlePickedFeedbackImages(List<Uri> uris, FeedbackDetailActivity activity) {
        // Without the adapter the picked Uris are dropped.
        if (activity.imageAdapter == null) {
            return;
        }

        // The list is presized to the selection count; an empty selection adds an empty list.
        List<FeedbackImageItem> imageItems = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            imageItems.add(FeedbackImageItem.fromLocalUri(uri));
        }
        activity.imageAdapter.addImages(imageItems);
    }

    /**
     * 根据反馈摘要打开反馈详情页。
     *
     * @param createdFeedback 反馈摘要信息
     * @param activity 反馈列表页实例
     */
    private static void handleFeedbackCreated(FeedbackSummaryBean createdFeedback, FeedbackListActivity activity) {
        Long feedbackId = createdFeedback.getId();
        // Only starts the detail page when the feedback has an id and the list page is still
        // alive, since starting from a finishing or destroyed activity can crash or be lost.
        if (feedbackId == null || activity.binding == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Intent intent = new Intent(activity, FeedbackDetailActivity.class);
        intent.putExtra("BUNDLE_KEY_FEEDBACK_ID", feedbackId);
        activity.startActivity(intent);
    }

    /**
     * 将图片 Uri 交给 ImageUtils 处理。
     *
     * @param compressedUri 图片 Uri
     * @param action 持有 Context 的动作执行器
     */
    private static void handleUploadCompressSuccess(Uri compressedUri, ActionRunnable action) {
        android.content.Context context = action.context;
        android.net.Uri compatibleUri = compressedUri;
        // Passes null where the GIF branch passes its extra argument.
        ImageUtils.openImageEditor(context, compatibleUri, null);
    }

    /**
     * 图片 Uri 为空时提示，否则进入 EditImage 页面。
     *
     * @param compressedUri 图片 Uri
     * @param action 持有 Context 的动作执行器
     */
    private static void handleContributeCompressSuccess(Uri compressedUri, ActionRunnable action) {
        android.content.Context context = action.context;
        // A null Uri means compression produced no file, so the user gets a tip instead of the
        // editor.
        if (compressedUri == null) {
            TipsUtil.show(context, AppResources.string.image_not_found);
            return;
        }
        // Opens the editor with the camera template source id.
        EditImageActivity.start(context, compressedUri, TemplateSourceEnum.CAMERA.getId());
    }

    /**
     * 将图片 Uri 连同状态载体中的参数交给 ImageUtils 处理。
     *
     * @param imageUri 图片 Uri
     * @param state 持有 Context 与附加参数的状态载体
     */
    private static void handleUploadGifSuccess(android.net.Uri imageUri, PickImageForEffectAction state) {
        ImageUtils.openImageEditor(
            (android.content.Context) state.c,
            imageUri,
            state.b
        );
    }
}
