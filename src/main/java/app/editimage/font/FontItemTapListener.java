/*
 * Click handler that only starts fetching a font row's typeface and never applies an already
 * loaded font. Items that are loading or already have a typeface are ignored before any selection
 * happens. Otherwise it selects the row, hands ONLINE items to FontProcessor.downloadFont and
 * hands GOOGLE items to adapter.loadFont.
 */
package app.editimage.font;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.adapter.FontAdapter;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.processor.FontProcessor;

/**
 * Starts loading a font item that has no typeface yet and is not already loading.
 */
public final class FontItemTapListener implements View.OnClickListener {

    public final FontAdapter adapter;
    public final FontItemData item;
    public final FontViewHolder viewHolder;

    public FontItemTapListener(FontAdapter adapter, FontItemData item, FontViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // This check runs before the position is read, so taps on a loaded or loading item leave
        // the current selection unchanged.
        if (item.isLoading() || item.getTypeface() != null) {
            return;
        }
        
        int position = viewHolder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        
        // The selection is made before the request is started, so the callbacks' getSelectedFont
        // comparison can match this item when the font arrives.
        adapter.setSelectedPosition(position);
        if (item.getType() == FontItemData.FontType.ONLINE) {
            // The flags are set before notifying so the refreshed row reflects the in-progress
            // state. An item of any other type is selected, but nothing is loaded.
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
