/*
 * Main-thread handlers for DIY editor results, with kind selecting the branch. The branches import
 * a bitmap as a sticker, report an import failure, add a sticker to the main image and prepare the
 * GIF editor for it, show a tip, show a load failure, or otherwise launch the shape cutout screen
 * for a Uri. Branches that receive a bitmap recycle it when the page is no longer alive, because
 * it is not passed on to anyone else.
 */
package cn.com.garrivia.ui.diy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.cutout.ShapeCutoutContract;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.utils.AppUtils;

import java.util.Collections;
import java.util.function.Consumer;

/**
 * A single {@link Consumer} implementation whose role is chosen by {@link #kind},
 * with each role in its own {@code case}.
 */
public final class DiyResultConsumer implements Consumer {

    /**
     * Any kind outside these values falls to the default branch, which expects a Uri.
     */
    static final int IMPORT_BITMAP = 0;
    static final int IMPORT_FAILED = 1;
    static final int ADD_STICKER = 2;
    static final int SHOW_TIP = 3;
    static final int LOAD_FAILED = 4;

    public final int kind;
    public final DiyEditorController owner;

    public DiyResultConsumer(DiyEditorController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object value) {
        var owner = this.owner;
        switch (kind) {
            case DiyResultConsumer.IMPORT_BITMAP -> {
                var bitmap = (Bitmap) value;
                // Hidden before the alive check, so the progress indicator is cleared in either
                // case.
                owner.setImportProgressVisible(false);
                var holder = owner.activityHolder;
                if (holder.activity.isPageAlive()) {
                    var activity = holder.activity;
                    var label = activity.getString(AppResources.string.imported_sticker_group_name);
                    var importedGroup = new StickerGroupData(
                            0L,
                            label,
                            0,
                            StickerApplyMode.STICKER.getId(),
                            false,
                            false,
                            Collections.emptyList()
                    );
                    activity.onStickerSelected(bitmap, null, importedGroup, null);
                } else if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            case DiyResultConsumer.IMPORT_FAILED -> {
                var message = (String) value;
                owner.setImportProgressVisible(false);
                if (owner.activityHolder.activity.isPageAlive()) {
                    // The application context is used for the tip, while the alive check still
                    // keeps it from showing after the page closes.
                    TipsUtil.show(AppUtils.getApp(), message);
                }
            }
            case DiyResultConsumer.ADD_STICKER -> {
                var stickerBitmap = (Bitmap) value;
                var holder = owner.activityHolder;
                if (holder.activity.isPageAlive()) {
                    var activity = holder.activity;
                    var sticker = new Sticker(activity, stickerBitmap, 1);
                    activity.mainImageLayout.addSticker(sticker, true, 1.0F);
                    // The GIF editor controller gets the same sticker right after it is added to
                    // the main image.
                    activity.gifEditorController.prepareForSticker(sticker);
                } else if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
                    // Same release as in the import branch, for a sticker that was never added.
                    stickerBitmap.recycle();
                }
            }
            case DiyResultConsumer.SHOW_TIP -> {
                var message = (String) value;
                if (owner.activityHolder.activity.isPageAlive()) {
                    TipsUtil.show(AppUtils.getApp(), message);
                }
            }
            case DiyResultConsumer.LOAD_FAILED ->
                owner.showTip(AppResources.string.load_expression_failed);
            // value is the image Uri; the intent is built from the owner's activity and started
            // through its cutout launcher.
            default -> {
                var uri = (Uri) value;
                Intent intent = ShapeCutoutContract.createIntent(owner.activity, uri);
                owner.cutoutLauncher.launch(intent);
            }
        }
    }
}
