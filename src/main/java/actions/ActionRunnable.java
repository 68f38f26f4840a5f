/*
 * Runs one of several media-picking or editing entry points, chosen by the integer mode fixed at
 * construction. Modes 0 to 2 build a gallery model through PictureSelectionFactory and pass its
 * results to a SelectionResultListener tagged 1, 2 or 3. Modes 3 and 4 open the gallery or the
 * camera through ImagePickerLauncher, with a ResultDispatcher that holds this runnable and an
 * OpenFailedTipTask as the failure callback. Mode 5 starts CutoutRouteActivity, and any other
 * value opens the animated-text editor on a blank canvas.
 */
package actions;

import app.tasks.ResultDispatcher;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.enums.TemplateSourceEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.navigation.CutoutRouteActivity;

import com.luck.picture.lib.config.PictureMimeType;

import selection.SelectionResultListener;

public final class ActionRunnable implements Runnable {
    public final Context context;
    /**
     * Picks the branch in run; any value outside 0 to 5 takes the default animated-text branch.
     */
    public final int mode;


    public ActionRunnable(final Context context, final int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Passes media mode 2 with video preview on; single selection returns at once on
                // the first pick, and no camera tile is shown.
                PictureSelectionFactory.createGalleryModel(context, 2)
                        .setSelectionMode(1)
                        .isDirectReturnSingle(true)
                        .isDisplayCamera(false)
                        .isPreviewVideo(true)
                        .forResult(new SelectionResultListener(context, 1));
                break;
            }

            case 1: {
                // Multi-selection of up to 30 items, with a camera tile and GIFs left out of the
                // list.
                PictureSelectionFactory.createGalleryModel(context, 1)
                        .setSelectionMode(2)
                        .setMaxSelectNum(30)
                        .isDirectReturnSingle(false)
                        .isDisplayCamera(true)
                        .isPreviewImage(true)
                        .isGif(false)
                        .forResult(new SelectionResultListener(context, 2));
                break;
            }

            case 2: {
                // Single pick where the MIME query lists only GIFs, and isGif(true) keeps them
                // visible.
                PictureSelectionFactory.createGalleryModel(context, 1)
                        .setSelectionMode(1)
                        .isDirectReturnSingle(true)
                        .isDisplayCamera(false)
                        .isPreviewImage(true)
                        .setQueryOnlyMimeType(PictureMimeType.ofGIF())
                        .isGif(true)
                        .forResult(new SelectionResultListener(context, 3));
                break;
            }

            case 3: {
                // The dispatcher gets code 4 and this runnable, while the camera branch passes 5,
                // so the two launches hand different codes to the same dispatcher type.
                final ResultDispatcher img = new ResultDispatcher(4, this);
                ImagePickerLauncher.openGallery(context, false, false, img, new OpenFailedTipTask(context));
                break;
            }

            case 4: {
                final ResultDispatcher img = new ResultDispatcher(5, this);
                ImagePickerLauncher.openCamera(context, img, new OpenFailedTipTask(context));
                break;
            }

            case 5: {
                CutoutRouteActivity.start(context);
                break;
            }

            default: {
                try {
                    // Any RuntimeException from creating the 320x320 canvas or starting the editor
                    // is logged and shown as a tip instead of escaping run; this includes the
                    // IllegalStateException thrown when no URI comes back.
                    final Uri uri = ImageUtils.createCanvasUri(320, 320);
                    EditImageActivity.startAnimationText(context, uri, TemplateSourceEnum.ANIMATED_TEXT.getId());
                } catch (RuntimeException e) {
                    Log.e("Sticker_Tag", "Unable to create the animation-text canvas", e);
                    TipsUtil.show(context, AppResources.string.open_image_failed);
                }
                break;
            }
        }
    }
}
