/*
 * Callback that FontProcessor.downloadFont receives from both font click listeners. On success or
 * failure it calls notifyFontChanged for the item. On success it also passes the item to the
 * adapter's listener, but only if that item is still the selected font.
 */
package app.editimage.font;

import android.graphics.Typeface;

import cn.com.garrivia.editimage.adapter.FontAdapter;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.processor.FontProcessor;

/**
 * Refreshes the font item after a download and applies it if it is still selected.
 */
public final class FontDownloadCallback implements FontProcessor.FontLoadCallback {

    public final FontAdapter adapter;
    public final FontItemData item;

    public FontDownloadCallback(FontAdapter adapter, FontItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onLoaded(Typeface typeface) {
        adapter.notifyFontChanged(item);
        if (adapter.getSelectedFont() == item && adapter.listener != null) {
            adapter.listener.onFontSelected(item);
        }
    }

    @Override
    public final void onFailed(Exception e) {
        adapter.notifyFontChanged(item);
    }
}
