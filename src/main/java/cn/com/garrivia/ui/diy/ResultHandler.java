/*
 * A Consumer whose behaviour depends on kind and on two untyped arguments. Kind 0 takes a Boolean
 * from a template update; first is the activity and second is an optional Consumer of the outcome.
 * Any other kind takes an exported Bitmap; first is an AnimatedStickerExporter whose loader is a
 * DiyStickerLoader, and second is the DiyStickerSelection to add.
 */
package cn.com.garrivia.ui.diy;

import android.graphics.Bitmap;

import cn.com.garrivia.editimage.bean.StickerItemData;

import stickers.StickerFactory;
import exporter.AnimatedStickerExporter;

import java.util.function.Consumer;

public final class ResultHandler implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                Boolean updated = (Boolean) value;
                DiyEditorActivity activity = (DiyEditorActivity) first;
                if (activity.isPageAlive()) {
                    // A null or false result counts as failure, which sets the owned template id
                    // to null; a true result sets it to params.templateId.
                    boolean success = Boolean.TRUE.equals(updated);
                    Long updatedTemplateId = success ? activity.params.templateId : null;
                    activity.updateOwnedTemplateId(updatedTemplateId);
                    Consumer callback = (Consumer) second;
                    if (callback != null) {
                        callback.accept(success);
                    }
                }
                break;
            default:
                Bitmap exported = (Bitmap) value;
                DiyStickerLoader loader = (DiyStickerLoader) ((AnimatedStickerExporter) first).loader;
                if (loader.isAvailable()) {
                    DiyStickerSelection selection = (DiyStickerSelection) second;
                    StickerFactory eventDispatcher = selection.eventDispatcher;
                    StickerItemData sticker = selection.item;
                    long templateId = sticker.getId();
                    // Ids of 0 or below are passed as null.
                    Long stickerId = templateId > 0 ? templateId : null;
                    eventDispatcher.addSticker(
                        exported,
                        sticker.getFullUrl(),
                        selection.group,
                        stickerId
                    );
                } else if (!exported.isRecycled()) {
                    exported.recycle();
                }
                break;
        }
    }
}
