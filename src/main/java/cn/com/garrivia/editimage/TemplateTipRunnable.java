/*
 * Runs one deferred template-page action chosen by kind: a failure tip for kinds 0 to 3 and for
 * any unlisted value, or creation of a face extraction processor for 4.
 */
package cn.com.garrivia.editimage;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.processor.FaceExtractionProcessor;
import cn.com.garrivia.editimage.utils.TipsUtil;

/**
 * 按 kind 显示模板页提示，或初始化人脸提取处理器
 */
public final class TemplateTipRunnable implements Runnable {
    public final EditImageTemplateActivity activity;
    public final int kind;

    public TemplateTipRunnable(EditImageTemplateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        EditImageTemplateActivity target = activity;
        switch (kind) {
            // 0 face extraction failed, 1 model not initialized, 2 image fetch failed, 3
            // background removal failed; TemplateBitmapConsumer posts kind 0.
            case 0:
                int defaultValue = EditImageTemplateActivity.DEFAULT_VALUE;
                TipsUtil.show(target, AppResources.string.face_extraction_failed);
                return;
            case 1:
                int value = EditImageTemplateActivity.DEFAULT_VALUE;
                TipsUtil.show(target, AppResources.string.model_not_initialized);
                return;
            case 2:
                int value2 = EditImageTemplateActivity.DEFAULT_VALUE;
                TipsUtil.show(target, AppResources.string.get_image_failed);
                return;
            case 3:
                int value3 = EditImageTemplateActivity.DEFAULT_VALUE;
                TipsUtil.show(target, AppResources.string.background_removal_failed);
                return;
            case 4:
                int value4 = EditImageTemplateActivity.DEFAULT_VALUE;
                // A fresh processor replaces whatever the activity held before, and initialize is
                // called on it right after the assignment.
                target.faceExtractionProcessor = new FaceExtractionProcessor();
                target.faceExtractionProcessor.initialize();
                return;
            // Any other kind, negatives included, shows the open-image failure tip.
            default:
                int value5 = EditImageTemplateActivity.DEFAULT_VALUE;
                TipsUtil.show(target, AppResources.string.open_image_failed);
        }
    }
}
