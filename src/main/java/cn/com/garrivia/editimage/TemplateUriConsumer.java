/*
 * Packs three unrelated callbacks into one Consumer, so each branch casts the Object fields
 * itself, and a mismatched mode and target set fails with ClassCastException inside accept. In
 * mode 0, background removal is only queued through runWhenModNetReady, whereas face extraction
 * loads the Bitmap on the calling thread. The default branch keeps CompareActivity's two bitmaps
 * as shared state. Each new image recycles the one it replaces, and the card size is recomputed
 * from whichever bitmaps are present.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.enums.TemplatePreprocessingActionEnum;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.compare.CompareActivity;
import cn.com.garrivia.ui.diy.DiyTemplateController;

import java.util.List;
import java.util.function.Consumer;

/**
 * 单参数回调实现类（行为由 mode 区分）。
 * mode == 0：模板预处理图片回调。primaryTarget 与 secondaryTarget 均为 EditImageTemplateActivity，actionId 为
 * {@link cn.com.garrivia.bean.enums.TemplatePreprocessingActionEnum} id：去背景（等 ModNet 就绪后执行）或人脸提取。
 * mode == 1：DiyTemplateController 出错回调。primaryTarget 为 DiyTemplateController、secondaryTarget 为待处理列表、
 * actionId 为当前下标：标记出错后继续处理下一项。
 * 其它：CompareActivity 把 Uri 加载为 Bitmap。primaryTarget 为 CompareActivity、secondaryTarget 为 Context、
 * actionId 为目标槽位（1=before，2=after），加载后按屏幕宽度调整对比卡片尺寸。
 */
@SuppressWarnings("rawtypes")
public final class TemplateUriConsumer implements Consumer {
    // 所属分支标识：0 = 模板预处理；1 = DIY 模板出错续处理；其它 = 对比页加载图片。
    public final int mode;
    public final Object primaryTarget;
    public final Object secondaryTarget;
    public final int actionId;

    public TemplateUriConsumer(Object primaryTarget, Object secondaryTarget, int actionId, int mode) {
        this.mode = mode;
        this.primaryTarget = primaryTarget;
        this.secondaryTarget = secondaryTarget;
        this.actionId = actionId;
    }

    @Override
    public void accept(Object obj) {
        switch (mode) {
            case 0: {
                final Uri uri = (Uri) obj;
                final int deviceCallHandula = EditImageTemplateActivity.DEFAULT_VALUE;
                final EditImageTemplateActivity activity = (EditImageTemplateActivity) primaryTarget;
                final int n = actionId;
                final EditImageTemplateActivity activity2 = (EditImageTemplateActivity) secondaryTarget;
                if (n == cn.com.garrivia.bean.enums.TemplatePreprocessingActionEnum.REMOVE_BACKGROUND
                        .getId()) {
                    // Mode 0 is passed so that, once runWhenModNetReady runs it, the runnable only
                    // submits the real work to activity.cachedExecutor.
                    activity.runWhenModNetReady(new BackgroundRemovalRunnable(activity, activity2, uri, 0));
                } else if (n == cn.com.garrivia.bean.enums.TemplatePreprocessingActionEnum.FACE
                        .getId()) {
                    // The loaded Bitmap goes in as both of the first two arguments without a null
                    // check, with consumer modes 0 and 1 as the success and error paths. An
                    // actionId matching neither id does nothing.
                    Bitmap loadBitmapFromUri = BitmapProcessor.loadBitmapFromUri(activity2, uri);
                    TemplateBitmapConsumer successConsumer = new TemplateBitmapConsumer(activity, activity2, 0);
                    TemplateBitmapConsumer errorConsumer = new TemplateBitmapConsumer(activity, activity2, 1);
                    activity.faceExtractionProcessor.extractFace(loadBitmapFromUri, loadBitmapFromUri, successConsumer, errorConsumer);
                }
                break;
            }
            case 1: {
                final DiyTemplateController controller = (DiyTemplateController) primaryTarget;
                // The flag is set before restoring continues, so the rest of the list is processed
                // with the error already recorded.
                controller.hasLoadError = true;
                // The next index is actionId + 1. Any bounds check happens inside restoreElements.
                controller.restoreElements(actionId + 1, (List) secondaryTarget);
                break;
            }
            default: {
                final Uri uri = (Uri) obj;
                final int deviceCallHandula = cn.com.garrivia.ui.compare.CompareActivity.DEFAULT_VALUE;
                final CompareActivity activity = (CompareActivity) primaryTarget;
                final Context context = (Context) secondaryTarget;
                // A null Uri only shows a tip; both slots and the card size stay as they were.
                if (uri == null) {
                    TipsUtil.show(context, AppResources.string.image_uri_empty);
                    break;
                }
                Bitmap loadBitmapFromUri2 = BitmapProcessor.loadBitmapFromUri(activity, uri);
                if (loadBitmapFromUri2 == null) {
                    TipsUtil.show(context, AppResources.string.image_load_failed);
                    break;
                }
                int n2 = actionId;
                if (n2 == 1) {
                    // The replaced Bitmap is recycled before the field and view switch to the new
                    // one. An actionId other than 1 or 2 stores nothing but still resizes the
                    // card.
                    if (activity.beforeBitmap != null && !activity.beforeBitmap.isRecycled()) {
                        activity.beforeBitmap.recycle();
                    }
                    activity.beforeBitmap = loadBitmapFromUri2;
                    activity.beforeAfterView.setBeforeImage(loadBitmapFromUri2);
                } else if (n2 == 2) {
                    if (activity.afterBitmap != null && !activity.afterBitmap.isRecycled()) {
                        activity.afterBitmap.recycle();
                    }
                    activity.afterBitmap = loadBitmapFromUri2;
                    activity.beforeAfterView.setAfterImage(loadBitmapFromUri2);
                }
                float screenWidth = DisplayUtil.getScreenWidth();
                float min = 0.0f, max = 0.0f, min2 = 0.0f, max2 = 0.0f;
                if (activity.beforeBitmap != null) {
                    // Despite its name, max holds the before height and min the before width. The
                    // height is scaled to the screen width and capped at 2048, then the width is
                    // derived from the capped height to keep the aspect ratio. Example: screen
                    // 1080 and a 1000x3000 image give a height of 3240, capped to 2048, and a
                    // width of 682.67.
                    float height = (activity.beforeBitmap.getHeight() * screenWidth) / activity.beforeBitmap.getWidth();
                    max = Math.min(height, 2048.0f);
                    min = (activity.beforeBitmap.getWidth() * max) / activity.beforeBitmap.getHeight();
                }
                if (activity.afterBitmap != null) {
                    // Same calculation for the after image, with min2 as its height and max2 as
                    // its width. Example: a 2000x1000 image on a 1080 screen gives a height of 540
                    // and a width of 1080.
                    float height2 = (activity.afterBitmap.getHeight() * screenWidth) / activity.afterBitmap.getWidth();
                    min2 = Math.min(height2, 2048.0f);
                    max2 = (activity.afterBitmap.getWidth() * min2) / activity.afterBitmap.getHeight();
                }
                // The card takes the larger height and larger width of the two. With the examples
                // above it becomes 1080 wide by 2048 tall, after truncation to int.
                float max3 = Math.max(max, min2);
                float max4 = Math.max(min, max2);
                // With neither slot filled, both values stay 0 and the layout is left untouched.
                if (max3 > 0.0f) {
                    ViewGroup.LayoutParams layoutParams = activity.binding.cardBeforeAfter.getLayoutParams();
                    layoutParams.height = (int) max3;
                    layoutParams.width = (int) max4;
                    activity.binding.cardBeforeAfter.setLayoutParams(layoutParams);
                }
                if (activity.beforeBitmap != null && activity.afterBitmap != null) {
                    // The composite button is enabled only once both slots hold bitmaps; nothing
                    // here disables it again.
                    activity.binding.cdComposite.setEnabled(true);
                    activity.binding.cdComposite.setAlpha(1.0f);
                    break;
                }
                break;
            }
        }
    }
}
