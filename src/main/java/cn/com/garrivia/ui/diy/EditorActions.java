/*
 * Holds two callbacks that act on controllers owned by DiyEditorActivity. One resyncs GIF playback
 * after the set of animated stickers may have changed. The other ends a pending random-expression
 * load with a failure tip.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;
import android.view.View;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

public final class EditorActions {
    public final DiyEditorActivity activity;

    public EditorActions(DiyEditorActivity activity) {
        this.activity = activity;
    }

    public void refreshGifPlaybackState() {
        DiyGifEditorController controller = activity.gifEditorController;
        // Does nothing when the editor is not in GIF mode. Playback is paused before either
        // branch, so both branches start from a stopped state.
        if (!controller.hasAnimations) {
            return;
        }
        controller.pausePlayback();
        // Animated stickers remain, so GIF mode stays on and playback restarts with the playback
        // view shown.
        if (!controller.animatedStickers.isEmpty()) {
            controller.stickerLayout.clearStickerSelection();
            controller.binding.ivGifPlayback.setVisibility(View.VISIBLE);
            controller.cancelDeferredRefresh();
            controller.startPlayback();
            return;
        }

        // No animated sticker is left, so GIF mode is switched off and the current frame's
        // thumbnail is redrawn from a static preview. A null preview keeps the old thumbnail.
        controller.hasAnimations = false;
        controller.stickerLayout.setGifMode(false);
        controller.stickerLayout.clearStickerSelection();
        controller.binding.ivGifPlayback.setVisibility(View.GONE);
        controller.cancelDeferredRefresh();
        Bitmap thumbnail = controller.createPreviewThumbnail();
        if (thumbnail != null) {
            controller.frameManager.updateThumbnail(thumbnail);
        }
    }

    public void onRandomExpressionFailed() {
        // Ignored unless a load is pending and the controller is still available.
        if (!activity.expressionController.pendingLoad
                || !activity.expressionController.isAvailable()) {
            return;
        }
        // Clearing the flag makes a second failure report for the same load return early, so the
        // tip shows only once.
        activity.expressionController.pendingLoad = false;
        activity.expressionController.binding.pbLoading.setVisibility(View.GONE);
        TipsUtil.show(
            AppUtils.getApp(),
            R.string.random_expression_failed
        );
    }
}
