/*
 * Dispatches one accepted value by the kind set at construction, reading target, callback and
 * extra differently for each kind. Kind 0 shows a full-screen ad or runs its close runnable. Kind
 * 1 forwards an ownership result to the merge activity. Kind 2 turns an image Uri into a URL for a
 * success or failure consumer. Any other kind forwards a result bitmap, with two stored bitmaps,
 * to the edit activity. The casts throw ClassCastException if the objects don't match the kind.
 */
package app.advertising.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHFullScreenAd;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.AppStickerModuleHost;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.MergeDialogController;
import cn.com.garrivia.editimage.host.TemplateOwnershipHost;
import cn.com.garrivia.utils.UriUtils;

import java.util.function.Consumer;

public final class OwnershipCheckCallback implements Consumer {
    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object extra;

    public OwnershipCheckCallback(Object target, Object callback, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            case 0: {
                AdvertisingBean advertising = (AdvertisingBean) o;
                YLHFullScreenAd ad = (YLHFullScreenAd) target;
                Runnable onClose = (Runnable) callback;
                // With no bean, the close runnable, if there is one, runs directly, so the flow
                // after the ad still goes on.
                if (advertising == null) {
                    if (onClose != null) {
                        onClose.run();
                    }
                } else {
                    ad.showAdvertising(advertising, (Activity) extra, onClose);
                }
                break;
            }
            case 1: {
                Boolean isOwned = (Boolean) o;
                AbstractMergeActivity activity = (AbstractMergeActivity) target;
                MergeDialogController controller = (MergeDialogController) callback;
                TemplateOwnershipHost host = (TemplateOwnershipHost) extra;
                AbstractMergeActivity.onOwnershipVerified(activity, controller, host, isOwned);
                break;
            }
            case 2: {
                Uri imageUri = (Uri) o;
                AppStickerModuleHost host = (AppStickerModuleHost) target;
                Consumer onFailure = (Consumer) callback;
                Consumer onSuccess = (Consumer) extra;
                String url = UriUtils.uriToUrl(imageUri);
                // A null, empty or blank URL such as "  " goes through the host to the failure
                // consumer with the image-unavailable string. onSuccess is called only with a
                // non-blank URL.
                if (url == null || url.trim().isEmpty()) {
                    host.postError(onFailure, AppResources.string.app_sticker_image_unavailable, null);
                } else {
                    onSuccess.accept(url);
                }
                break;
            }
            default: {
                Bitmap resultBitmap = (Bitmap) o;
                EditImageActivity activity = (EditImageActivity) target;
                // Here callback and extra hold the two input bitmaps, which are passed ahead of
                // the result bitmap.
                EditImageActivity.forwardFaceExtractionResult(activity, (Bitmap) callback, (Bitmap) extra, resultBitmap);
                break;
            }
        }
    }
}
