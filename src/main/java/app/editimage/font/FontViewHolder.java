/*
 * Row holder for the font list that caches the views of one item binding so that adapters and
 * listeners can reach them directly. fontItem is the only mutable field.
 * FontPreviewRequestListener compares it with its own item to detect that a recycled holder now
 * shows a different font.
 */
package app.editimage.font;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.databinding.ItemEditImageFontBinding;

import com.google.android.material.card.MaterialCardView;

public final class FontViewHolder extends RecyclerView.ViewHolder {

    public final MaterialCardView cardView;
    public final TextView previewText;
    public final TextView nameText;
    public final ImageView previewImage;
    public final ProgressBar loadingProgress;
    public final ImageView downloadIcon;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public FontItemData fontItem;

    public FontViewHolder(ItemEditImageFontBinding binding) {
        super(binding.getRoot());
        this.cardView = binding.getRoot();
        this.previewText = binding.textPreview;
        this.nameText = binding.textFontName;
        this.previewImage = binding.fontPreviewImage;
        this.loadingProgress = binding.fontLoadingProgress;
        this.downloadIcon = binding.ivFontDownload;
    }
}
