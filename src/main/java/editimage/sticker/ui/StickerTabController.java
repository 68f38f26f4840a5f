/*
 * Holds the sticker tab row's selection state, which StickerCategoryClickListener reads and writes
 * directly. It tracks the selected text tab, the history tab icon, whether history is selected and
 * the selected category id. It also styles a tab by setting its text color.
 */
package editimage.sticker.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import exporter.AnimatedStickerExporter;

import cn.com.garrivia.editimage.AppResourceIds;

public final class StickerTabController {
    public final Context context;
    public final AnimatedStickerExporter host;
    public final LinearLayoutCompat tabContainer;
    public TextView selectedTab;
    public ImageView historyTab;
    public boolean historySelected;
    /**
     * Long.MIN_VALUE matches no real category, so the first tap on any category counts as a
     * change.
     */
    public long selectedCategoryId = Long.MIN_VALUE;

    public StickerTabController(final Context context, final HorizontalScrollView scrollView, final LinearLayoutCompat tabContainer, final AnimatedStickerExporter host) {
        this.context = context;
        this.tabContainer = tabContainer;
        this.host = host;
    }

    /**
     * Selected tabs get black text and all others get the gray_D9D9D9 color; only the text color
     * changes.
     */
    public final void applyTabStyle(final TextView view, final boolean selected) {
        final int colorRes = selected ? AppResourceIds.color.black : AppResourceIds.color.gray_D9D9D9;
        view.setTextColor(ContextCompat.getColor(this.context, colorRes));
    }
}
