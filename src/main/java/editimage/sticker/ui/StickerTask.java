/*
 * A Runnable that performs one of several unrelated actions chosen by mode, casting target and
 * argument to whatever that mode expects. Mode 0 adds an imported sticker URL to a
 * StickerFragment. Mode 1 delivers a Typeface to a font callback, mode 2 signals success on a
 * download listener, and mode 3 passes an Exception to a font list callback. Any other mode
 * prepares a cutout canvas from a File for CutoutRouteActivity.
 */
package editimage.sticker.ui;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;
import cn.com.garrivia.editimage.processor.AiModelManager;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.ui.navigation.CutoutRouteActivity;
import cn.com.garrivia.utils.UriUtils;

import download.ImageReadyRunnable;

import java.io.File;
import java.util.ArrayList;

import actions.ImageUtils;
import actions.ViewPostRunnable;

public final class StickerTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public StickerTask(final int mode, final Object target, final Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final File file = (File)this.argument;
                final int defaultValue = CutoutRouteActivity.DEFAULT_VALUE;
                final CutoutRouteActivity cutoutRouteActivity = (CutoutRouteActivity)this.target;
                // Any RuntimeException while sizing the canvas or building the URI, including the
                // null-URI case below, is logged and answered with a ViewPostRunnable instead of
                // the ready callback.
                try {
                    final int[] scaledSize = CutoutRouteActivity.getScaledSize(file);
                    final Uri canvasUri = ImageUtils.createCanvasUri(scaledSize[0], scaledSize[1]);
                    final Uri parseUri = UriUtils.parseUri(file);
                    if (parseUri == null) {
                        throw new IllegalStateException("Unable to create cutout URI");
                    }
                    // Results are posted with runOnUiThread, so this mode does not need to run on
                    // the main thread itself.
                    cutoutRouteActivity.runOnUiThread(new ImageReadyRunnable(cutoutRouteActivity, canvasUri, 17, parseUri));
                }
                catch (final RuntimeException ex) {
                    Log.e("Sticker_Tag", "Unable to prepare the cutout canvas", ex);
                    cutoutRouteActivity.runOnUiThread(new ViewPostRunnable(cutoutRouteActivity, 2));
                }
                return;
            }
            // Mode 2 expects the argument to be an AiModelManager.DownloadListener and only calls
            // its onSuccess.
            case 2: {
                final AiModelManager instance = AiModelManager.instance;
                ((AiModelManager.DownloadListener)this.argument).onSuccess();
                return;
            }
            case 1: {
                // Mode 1 expects target to be a FontCallback and argument a Typeface.
                final ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback)this.target;
                fontCallback.onFontRetrieved((Typeface)this.argument);
                return;
            }
            case 0: {
                final StickerFragment stickerFragment = (StickerFragment)this.target;
                final String s2 = (String)this.argument;
                // Null or blank URLs are ignored; for example, "  " trims to empty.
                if (s2 == null || s2.trim().isEmpty()) {
                    return;
                }
                final StickerItemData imported = StickerItemData.imported(s2);
                // Removing any entry with the same URL before inserting at index 0 keeps imported
                // stickers unique and newest first.
                stickerFragment.importedStickers.removeIf(new StickerUrlMatcher(0, s2));
                stickerFragment.importedStickers.add(0, imported);
                // While history is being edited, the history list is reloaded instead of the
                // adapter list being patched.
                if (stickerFragment.historyEditing) {
                    stickerFragment.loadHistory();
                    return;
                }
                // The current list is copied so it can be changed; for example, with the import
                // entry shown, [import, a] becomes [import, new, a], while an empty list gets the
                // new sticker at index 0.
                final ArrayList<Object> list = new ArrayList<Object>(stickerFragment.adapter.getCurrentList());
                // Imported stickers go after the leading import entry when it is shown.
                list.add(!stickerFragment.group.getImportEnabled() || list.isEmpty() ? 0 : 1, imported);
                stickerFragment.adapter.submitList(new ArrayList(list));
                return;
            }
            case 3: {
                // Mode 3 expects target to be a FontListCallback and argument an Exception, which
                // is passed to onError.
                final Handler handler = FontProcessor.mainHandler;
                ((FontProcessor.FontListCallback)this.target).onError((Exception)this.argument);
                return;
            }
        }
    }
}
