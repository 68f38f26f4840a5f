/*
 * Consumer for the results of loading work. In its import role it receives a decoded
 * DiyAnimatedImage and imports it as a sticker under a new group labelled from resources, passing
 * the String payload along. Any other kind is the failure role: it marks the DiyTemplateController
 * as failed, recycles the bitmap list held in the payload and shows a load-failure tip. The owner
 * and payload are cast differently in each role.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.enums.StickerApplyMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

/**
 * A single {@link Consumer} implementation whose role is chosen by {@link #kind},
 * with each role in its own {@code case}.
 */
public final class DiyLoadConsumer implements Consumer {

    /**
     * The only named kind; every other value takes the failure branch, which expects a
     * DiyTemplateController owner and an ArrayList payload.
     */
    static final int IMPORT_IMAGE = 0;

    public final int kind;
    public final AutoCloseable owner;
    public final Serializable payload;

    public DiyLoadConsumer(AutoCloseable owner, Serializable payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void accept(Object value) {
        var payload = this.payload;
        var owner = this.owner;
        switch (this.kind) {
            case DiyLoadConsumer.IMPORT_IMAGE -> {
                var image = (DiyAnimatedImage) value;
                var holder = ((DiyEditorController) owner).activityHolder;
                // If the page is gone, nothing else receives the image, so its frames are recycled
                // here.
                if (holder.activity.isPageAlive()) {
                    var activity = holder.activity;
                    var label = activity.getString(AppResources.string.imported_sticker_group_name);
                    // Group with id 0, no entries and the STICKER apply mode.
                    var importedGroup = new StickerGroupData(
                            0L,
                            label,
                            0,
                            StickerApplyMode.STICKER.getId(),
                            false,
                            false,
                            Collections.emptyList()
                    );
                    activity.importImageAsSticker(image, (String) payload, importedGroup, null);
                } else {
                    image.recycle();
                }
            }
            default -> {
                var error = (Throwable) value;
                var owner2 = (DiyTemplateController) owner;
                owner2.hasLoadError = true;
                DiyTemplateController.recycleBitmaps((ArrayList) payload);
                owner2.failWithTip(AppResources.string.load_expression_failed);
            }
        }
    }
}
