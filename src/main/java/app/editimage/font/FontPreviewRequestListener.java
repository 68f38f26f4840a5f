/*
 * Glide request listener for a font row's preview image that switches between the image and the
 * text preview depending on the load outcome. Holders are recycled, so each callback first
 * compares the holder's current fontItem with the item captured at construction. If the holder now
 * shows a different font, the callback does nothing.
 */
package app.editimage.font;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.garrivia.editimage.bean.FontItemData;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the preview image when it loads and falls back to the preview text otherwise,
 * as long as the holder is still bound to the same font item.
 */
public final class FontPreviewRequestListener implements RequestListener<Drawable> {

    public final FontViewHolder viewHolder;
    public final FontItemData item;

    public FontPreviewRequestListener(FontViewHolder viewHolder, FontItemData item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Reference comparison, so a late failure from an earlier binding cannot hide a preview
        // that belongs to the newly bound item.
        if (viewHolder.fontItem == item) {
            // INVISIBLE keeps the image's space in the layout, unlike GONE, so the row does not
            // change size when switching views.
            viewHolder.previewImage.setVisibility(View.INVISIBLE);
            viewHolder.previewText.setVisibility(View.VISIBLE);
        }
        // Returning false lets Glide carry on with its normal failure handling on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (viewHolder.fontItem == item) {
            viewHolder.previewImage.setVisibility(View.VISIBLE);
            viewHolder.previewText.setVisibility(View.INVISIBLE);
        }
        // Returning false also lets Glide set the drawable on the target itself.
        return false;
    }
}
