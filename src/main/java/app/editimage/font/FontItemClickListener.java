/*
 * Click handler for a font row that selects the row's adapter position and then applies, downloads
 * or requests the font, depending on the item's state and type. An item that already has a
 * typeface goes straight to the adapter's listener. ONLINE items are marked as loading and handed
 * to FontProcessor.downloadFont with a FontDownloadCallback. GOOGLE items go to adapter.loadFont,
 * and any other type is only selected.
 */
package app.editimage.font;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.adapter.FontAdapter;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.processor.FontProcessor;

/**
 * Selects a font item and applies it. Online fonts are downloaded first,
 * Google fonts are requested through the adapter.
 */
public final class FontItemClickListener implements View.OnClickListener {

    public final FontAdapter adapter;
    public final FontViewHolder viewHolder;
    public final FontItemData item;

    public FontItemClickListener(FontAdapter adapter, FontItemData item, FontViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not captured at bind time, so a row that has moved
        // since binding still selects the right index. NO_POSITION means the holder is not
        // currently bound to a position.
        int position = viewHolder.getBindingAdapterPosition();
        // A click on an item that is already loading is ignored entirely, including the selection.
        if (position == RecyclerView.NO_POSITION || item.isLoading()) {
            return;
        }
        adapter.setSelectedPosition(position);
        if (item.getTypeface() != null) {
            if (adapter.listener != null) {
                adapter.listener.onFontSelected(item);
            }
        } else if (item.getType() == FontItemData.FontType.ONLINE) {
            // The loading flag is set and the failed flag cleared before the notify call, so the
            // refreshed row shows progress rather than a stale error. While loading stays set,
            // later clicks on this item return early.
            item.setLoading(true);
            item.setLoadFailed(false);
            adapter.notifyFontChanged(item);
            FontDownloadCallback callback = new FontDownloadCallback(adapter, item);
            FontProcessor.downloadFont(adapter.context, item, callback);
        } else if (item.getType() == FontItemData.FontType.GOOGLE) {
            adapter.loadFont(item);
        }
    }
}
