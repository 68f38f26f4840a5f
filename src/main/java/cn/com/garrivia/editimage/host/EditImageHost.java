/*
 * Declares what the image editor asks of the embedding app for work it does not do itself:
 * template owner checks, animated export, remote bitmaps and fonts, gallery picking, the merge
 * dialog and ads. Results come back through Consumer or callback arguments, except
 * loadRemoteBitmap, which returns its Bitmap directly.
 */
package cn.com.garrivia.editimage.host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import cn.com.garrivia.editimage.AbstractMergeActivity;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.stickerview.StickerLayout;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

public interface EditImageHost {

    void verifyTemplateOwner(int userId, Consumer<Boolean> onResult);

    /**
     * Delivers the exported File to onDone, or the failure to onError.
     */
    void exportAnimatedImage(StickerLayout stickerLayout, int activeFrameIndex, boolean onlyActiveFrameAnimated, Consumer<File> onDone, Consumer<Throwable> onError);

    Bitmap loadRemoteBitmap(String url);

    /**
     * Passes the picked Uri to uriConsumer, or runs canceled instead.
     */
    void openGallery(Activity activity, Consumer<Uri> uriConsumer, Runnable canceled);

    void showMergeDialog(AbstractMergeActivity activity);

    void fetchRemoteFonts(Context context, List<FontItemData> selected, FontProcessor.FontListCallback callback);

    void downloadFont(Context context, FontItemData item, FontProcessor.FontLoadCallback callback);

    void loadBannerAd(Activity activity, ViewGroup container, float width, float height);

    void loadFullScreenAd(Activity activity, Runnable onClosed);

    void destroyAds(Activity activity);
}
