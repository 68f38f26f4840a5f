/*
 * Result handler for a FontsContractCompat downloadable font request that records the outcome on
 * the font item and refreshes its row. On success it stores the typeface. If the item is still the
 * adapter's selected font and a listener is set, it passes the item on.
 */
package app.editimage.font;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

import cn.com.garrivia.editimage.adapter.FontAdapter;
import cn.com.garrivia.editimage.bean.FontItemData;

/**
 * Receives the result of a downloadable font request and updates the font item.
 */
public final class FontTypefaceCallback extends FontsContractCompat.FontRequestCallback {

    public final FontAdapter adapter;
    public final FontItemData item;

    public FontTypefaceCallback(FontAdapter adapter, FontItemData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        item.setLoading(false);
        item.setLoadFailed(true);
        adapter.notifyFontChanged(item);
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        // The typeface is stored before the notify call so that the refreshed row can render with
        // it.
        item.setTypeface(typeface);
        item.setLoading(false);
        adapter.notifyFontChanged(item);
        if (adapter.getSelectedFont() == item && adapter.listener != null) {
            adapter.listener.onFontSelected(item);
        }
    }
}
