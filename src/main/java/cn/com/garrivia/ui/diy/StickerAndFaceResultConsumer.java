/*
 * Routes the results of asynchronous steps back into the DIY editor and the shape-cutout flow
 * through one Consumer class. Each constructor packs its arguments into the same five Object-typed
 * fields and records a kind. accept switches on kind and casts the fields back, so the fields and
 * the kind must always agree. The DIY constructor lets the caller choose kind 0 or another value,
 * while the cutout constructor always uses kind 2.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.cutout.AutoCutoutType;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.ui.merge.CutoutTask;

import app.cutout.CutoutController;
import app.cutout.ShapeCutoutCallback;

import java.io.Serializable;
import java.util.List;
import java.util.function.Consumer;

/**
 * One consumer class for several callbacks; kind decides how the five shared fields are cast in
 * accept.
 */
public final class StickerAndFaceResultConsumer implements Consumer {
    /**
     * Selects the branch in accept. Kind 0 imports a decoded animated image, kind 2 continues a
     * face-based cutout, and any other value adds the stored bitmap directly as a sticker.
     */
    public final int kind;
    public final Object context;
    public final Object text;
    public final Bitmap bitmap;
    public final Serializable data;
    public final Object id;

    /**
     * Used for both kind 0 and the default branch. The same label, group and template id reach
     * importImageAsSticker in one case and addSticker in the other.
     */
    public StickerAndFaceResultConsumer(
        DiyEditorActivity activity,
        Bitmap selectedBitmap,
        String label,
        StickerGroupData group,
        Long templateId,
        int kind
    ) {
        this.kind = kind;
        context = activity;
        bitmap = selectedBitmap;
        text = label;
        data = group;
        id = templateId;
    }

    public StickerAndFaceResultConsumer(
        CutoutController controller,
        AutoCutoutType cutoutType,
        Bitmap sourceBitmap,
        ShapeCutoutCallback callback,
        ShapeCutoutCallback fallbackCallback
    ) {
        // Fixed to 2 so accept reads the fields in cutout order: controller, callback, type,
        // bitmap, fallback.
        kind = 2;
        context = controller;
        text = callback;
        data = cutoutType;
        bitmap = sourceBitmap;
        id = fallbackCallback;
    }

    @Override
    public void accept(Object result) {
        switch (kind) {
            case 0:
                // Kind 0: the selected bitmap is recycled before import, so importImageAsSticker
                // must not use it.
                DiyAnimatedImage image = (DiyAnimatedImage) result;
                DiyEditorActivity activity = (DiyEditorActivity) context;
                Bitmap selectedBitmap = bitmap;
                if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                    selectedBitmap.recycle();
                }
                // The Long id is passed through as is, so a null template id reaches the activity
                // unchanged.
                activity.importImageAsSticker(
                    image,
                    (String) text,
                    (StickerGroupData) data,
                    (Long) id
                );
                break;
            case 2:
                CutoutController controller = (CutoutController) context;
                ShapeCutoutCallback callback = (ShapeCutoutCallback) text;
                AutoCutoutType cutoutType = (AutoCutoutType) data;
                Bitmap sourceBitmap = bitmap;
                ShapeCutoutCallback fallbackCallback = (ShapeCutoutCallback) id;
                // For kind 2, the result must be a List. A result of any other type would fail
                // this cast.
                List faces = (List) result;
                // The result is dropped if the cutout was cancelled while faces were being found.
                if (controller.cancelled) {
                    break;
                }
                // With no face an error goes to the primary callback; nothing is handed to the
                // executor.
                if (faces.isEmpty()) {
                    controller.deliverError(
                        controller.context.getString(R.string.shape_cutout_no_face),
                        callback
                    );
                } else {
                    // The cutout work runs on the controller's executor. The fallback callback is
                    // passed before the primary one, which is the reverse of their order in this
                    // class's constructor.
                    controller.executor.execute(new CutoutTask(
                        controller,
                        cutoutType,
                        sourceBitmap,
                        faces,
                        fallbackCallback,
                        callback
                    ));
                }
                break;
            // Any other kind treats the result as a Throwable, ignores it, and adds the original
            // bitmap as a sticker.
            default:
                DiyEditorActivity editorActivity = (DiyEditorActivity) context;
                Throwable error = (Throwable) result;
                // addSticker can return null. The GIF controller is prepared only when a sticker
                // was really created.
                Sticker sticker = editorActivity.stickerFactory.addSticker(
                    bitmap,
                    (String) text,
                    (StickerGroupData) data,
                    (Long) id
                );
                if (sticker != null) {
                    editorActivity.gifEditorController.prepareForSticker(sticker);
                }
                break;
        }
    }
}
