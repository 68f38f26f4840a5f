/*
 * Resolves a font's URL to a cache file, downloads it only when that file is unusable, and builds
 * a Typeface from it, all on the thread that calls run(). Both outcomes are handed to the given
 * Handler, which updates the FontItem's loading, typeface and failure flags before calling the
 * callback. The item's state therefore changes only on the handler's thread.
 */
package cn.com.garrivia.editimage;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;

import cn.com.garrivia.editimage.manager.FontManager;

import java.io.File;

/**
 * Downloads a font into the font cache (once) and loads it; the callback runs on the handler.
 */
public final class FontDownloadTask implements Runnable {
    public final Context context;
    public final FontManager.FontItem fontItem;
    public final Handler handler;
    public final FontManager.FontLoadCallback callback;

    public FontDownloadTask(Context context, FontManager.FontItem fontItem, Handler handler,
                            FontManager.FontLoadCallback callback) {
        this.context = context;
        this.fontItem = fontItem;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            File file = FontDownloader.fontCacheFile(context, fontItem.getUrl());
            // A file counts as cached only if it is a regular file with at least one byte. A
            // zero-length file is downloaded again over the same path.
            if (!file.isFile() || file.length() == 0L) {
                FontDownloader.downloadToFile(context, file, fontItem.getUrl());
            }
            // Decoding the font file happens here, off the handler's thread. Only the finished
            // Typeface is passed across.
            Typeface typeface = Typeface.createFromFile(file);
            handler.post(() -> {
                fontItem.setLoading(false);
                fontItem.setTypeface(typeface);
                callback.onLoaded(typeface);
            });
        } catch (Exception e) {
            handler.post(() -> {
                fontItem.setLoading(false);
                fontItem.setLoadFailed(true);
                callback.onFailed(e);
            });
        }
    }
}
