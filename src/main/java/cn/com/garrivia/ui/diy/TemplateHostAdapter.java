/*
 * Lets the template controller report restore progress back to the editor activity. It answers
 * page-alive checks, passes restored animated stickers to the activity's GIF controller, and
 * clears the activity's templateMode flag when restoring ends. The other callbacks do nothing.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.stickerview.Sticker;

import java.util.List;

/**
 * {@link DiyTemplateController.Host} backed by the owning {@link DiyEditorActivity}.
 */
public final class TemplateHostAdapter implements DiyTemplateController.Host {
    public final DiyEditorActivity activity;

    public TemplateHostAdapter(DiyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPageAlive() {
        return activity.isPageAlive();
    }

    @Override
    public void onTemplateElementsAvailable(List<TemplateElementBean> elements) {
        // No-op: the element list is not kept.
    }

    @Override
    public Bitmap createInitialTextPreview(TemplateElementBean bean, int cellWidth) {
        // No text preview is rendered.
        return null;
    }

    @Override
    public void onTemplateStickerRestored(TemplateElementBean bean, Sticker sticker) {
        // No-op.
    }

    @Override
    public void onTemplateAnimationRestored(List<TemplateElementBean> imagePool, Sticker sticker, DiyAnimatedImage animated) {
        // The image pool is not used; only the sticker and its decoded animation are passed on.
        activity.gifEditorController.addAnimatedSticker(sticker, animated);
    }

    @Override
    public void onTemplateRestoreFinished(boolean success) {
        // Cleared whether or not the restore succeeded, which lets ProcessingGuardClickListener
        // proceed past its please-wait tip.
        activity.templateMode = false;
    }
}
