/*
 * Routes one asynchronous result to a handler picked by kind: an ad config goes to a feed or
 * splash ad, a face file or merged file to an editor screen, and a DIY bitmap or error to
 * DiyImageProcessor. accept receives only the result, and everything else comes from the four
 * slots set at construction, which never change. Each branch casts o and the slots to its own
 * types, so a mismatched slot fails with ClassCastException when accept runs, not when the object
 * is built.
 */
package app.advertising.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.com.garrivia.advertising.ylh.YLHAdCallback;
import cn.com.garrivia.advertising.ylh.YLHFeedAd;
import cn.com.garrivia.advertising.ylh.YLHSplashAd;
import cn.com.garrivia.bean.AdvertisingBean;
import cn.com.garrivia.bean.enums.TemplateEditorTypeEnum;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.EditImageTemplateActivity;
import cn.com.garrivia.editimage.callback.MergeImageCallback;
import cn.com.garrivia.ui.diy.DiyCallbackRunnable;
import cn.com.garrivia.ui.diy.DiyImageProcessor;
import cn.com.garrivia.ui.diy.DiyResultConsumer;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

/**
 * One Consumer shared by several unrelated callbacks. kind picks the branch and fixes how target,
 * context, container and extra are cast, so each constructor must put its arguments in the slots
 * that branch reads.
 */
public final class MultiCallbackConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object context;
    public final Object container;
    public final Object extra;

    /**
     * Splash form, always kind 1. The Runnable goes into extra, matching the cast in case 1.
     */
    public MultiCallbackConsumer(YLHSplashAd ad, Activity activity, Runnable callback, ViewGroup container) {
        this.kind = 1;
        this.target = ad;
        this.context = activity;
        this.extra = callback;
        this.container = container;
    }

    /**
     * The general form, used for kinds 0 and 3 to 5 and for the default branch. Arguments are
     * stored in order, so for kind 0 the caller passes the feed ad, a Context, the ViewGroup
     * container and the callback.
     */
    public MultiCallbackConsumer(int kind, Object target, Object context, Object container, Object extra) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.container = container;
        this.extra = extra;
    }

    /**
     * Face-extraction form, always kind 2. The Context goes into context and the two bitmaps into
     * container and extra.
     */
    public MultiCallbackConsumer(EditImageActivity activity, Bitmap bitmap, Bitmap image, Context file) {
        // The Context parameter is named file and lands in context; the String file name arrives
        // later as the accepted value.
        this.kind = 2;
        this.target = activity;
        this.container = bitmap;
        this.extra = image;
        this.context = file;
    }

    @Override
    public final void accept(Object o) {
        // Any kind outside 0–5 falls through to the default branch, which expects an error message
        // String and a DiyImageProcessor target.
        switch (this.kind) {
            case 0: {
                AdvertisingBean advertising = (AdvertisingBean) o;
                YLHFeedAd ad = (YLHFeedAd) target;
                YLHAdCallback callback = (YLHAdCallback) extra;
                // A null config becomes onError(null) on the callback, so the callback must accept
                // a null error; with a null callback nothing happens and no ad is shown.
                if (advertising != null) {
                    ad.showYLHFeedAd(advertising, (Context) context, (ViewGroup) container, callback);
                } else {
                    if (callback != null) {
                        callback.onError(null);
                    }
                }
                break;
            }
            case 1: {
                AdvertisingBean advertising = (AdvertisingBean) o;
                YLHSplashAd ad = (YLHSplashAd) target;
                Activity activity = (Activity) context;
                Runnable callback = (Runnable) extra;
                // A null config does not count as an error here; the splash is ended through
                // finishSplash with the same callback.
                if (advertising == null) {
                    ad.finishSplash(activity, callback);
                } else {
                    ad.showYLHSplashAd(advertising, activity, (ViewGroup) container, callback);
                }
                break;
            }
            case 2: {
                // The accepted value is the face file path; the activity, both bitmaps and the
                // Context go along unchanged to the static forwarder.
                String file = (String) o;
                EditImageActivity.forwardProcessFaceExtractionLoaded((EditImageActivity) target, (Bitmap) container, (Bitmap) extra, (Context) context, file);
                break;
            }
            case 3: {
                File file = (File) o;
                // Here context holds the MergeImageCallback, container a String and extra a List,
                // all forwarded with the accepted File.
                EditImageActivity.forwardMergeCompleted((EditImageActivity) target, (MergeImageCallback) context, (String) container, (List) extra, file);
                break;
            }
            case 4: {
                File file = (File) o;
                // Unlike kind 3, kind 4 calls the merge callback itself, adding the activity's
                // ownedTemplateId and the IMAGE editor type id to the file.
                EditImageTemplateActivity activity = (EditImageTemplateActivity) target;
                ((MergeImageCallback) context).onMergeCompleted(
                        activity.ownedTemplateId,
                        (String) container,
                        file,
                        (List) extra,
                        TemplateEditorTypeEnum.IMAGE.getId());
                // The operation counter is reset only after the merge callback has received the
                // file.
                activity.resetOpTimes();
                break;
            }
            case 5: {
                // The accepted value is the processed bitmap; the source bitmaps in context and
                // container are recycled before it is handed on, whatever then happens to it.
                Bitmap newBitmap = (Bitmap) o;
                DiyImageProcessor processor = (DiyImageProcessor) target;
                Bitmap bitmap = (Bitmap) context;
                Bitmap resizedRef = (Bitmap) container;
                // container may hold the same Bitmap as context. The identity check stops the same
                // bitmap being recycled twice.
                if (resizedRef != bitmap) {
                    DiyImageProcessor.recycleBitmap(resizedRef);
                }
                DiyImageProcessor.recycleBitmap(bitmap);
                DiyResultConsumer diyResult = (DiyResultConsumer) extra;
                // If the processor was closed while work ran, the new bitmap is recycled and no
                // callback is posted.
                if (processor.closed) {
                    DiyImageProcessor.recycleBitmap(newBitmap);
                } else {
                    // Posting to mainHandler means the result consumer runs on that handler's
                    // thread, after accept has returned.
                    processor.mainHandler.post(new DiyCallbackRunnable(processor, newBitmap, diyResult));
                }
                break;
            }
            default: {
                String message = (String) o;
                DiyImageProcessor processor = (DiyImageProcessor) target;
                Bitmap bitmap = (Bitmap) context;
                Bitmap resizedRef = (Bitmap) container;
                // The source bitmaps are released the same way as in case 5, and before the error
                // message is delivered.
                if (resizedRef != bitmap) {
                    DiyImageProcessor.recycleBitmap(resizedRef);
                }
                DiyImageProcessor.recycleBitmap(bitmap);
                // Unlike case 5, nothing is posted here; deliver gets the message together with
                // the consumer from extra.
                processor.deliver(message, (DiyResultConsumer) extra);
                break;
            }
        }
    }
}
