/*
 * Holds typed references to the views of the item_diy_gif_thumbnail layout: a ConstraintLayout
 * root with a FrameLayout border, a delete ImageView, a thumbnail ImageView and a caption
 * TextView. Callers either inflate the layout through one of the inflate overloads, which finish
 * by calling bind, or hand an existing root view straight to bind. bind looks up each child by ID
 * and either builds the holder or throws, so an instance returned by bind or inflate holds no null
 * child.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ItemDiyGifThumbnailBinding implements ViewBinding {
    /**
     * Root view, returned by getRoot; bind casts the passed root to ConstraintLayout before
     * storing it.
     */
    public final ConstraintLayout root;
    @NonNull
    public final FrameLayout flGifThumbnailBorder;
    @NonNull
    public final ImageView ivGifDelete;
    @NonNull
    public final ImageView ivGifThumbnail;
    @NonNull
    public final TextView tvGifCaption;

    public ItemDiyGifThumbnailBinding(ConstraintLayout root, FrameLayout flGifThumbnailBorder, ImageView ivGifDelete, ImageView ivGifThumbnail, TextView tvGifCaption) {
        this.root = root;
        this.flGifThumbnailBorder = flGifThumbnailBorder;
        this.ivGifDelete = ivGifDelete;
        this.ivGifThumbnail = ivGifThumbnail;
        this.tvGifCaption = tvGifCaption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDiyGifThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiyGifThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.item_diy_gif_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiyGifThumbnailBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when the labelled block is left it still names the
        // first view that was not found. Lookups run in a fixed order: if both iv_gif_delete and
        // tv_gif_caption are absent, the message reports iv_gif_delete.
        int id;
        missingId: {
            id = AppResources.id.fl_gif_thumbnail_border;
            FrameLayout flGifThumbnailBorder = ViewBindings.findChildViewById(rootView, id);
            if (flGifThumbnailBorder != null) {
                id = AppResources.id.iv_gif_delete;
                ImageView ivGifDelete = ViewBindings.findChildViewById(rootView, id);
                if (ivGifDelete != null) {
                    id = AppResources.id.iv_gif_thumbnail;
                    ImageView ivGifThumbnail = ViewBindings.findChildViewById(rootView, id);
                    if (ivGifThumbnail != null) {
                        id = AppResources.id.tv_gif_caption;
                        TextView tvGifCaption = ViewBindings.findChildViewById(rootView, id);
                        if (tvGifCaption != null) {
                            return new ItemDiyGifThumbnailBinding((ConstraintLayout) rootView, flGifThumbnailBorder, ivGifDelete, ivGifThumbnail, tvGifCaption);
                        }
                    }
                }
            }
            // Reached only when some lookup returned null, because the fully resolved case returns
            // from inside the nested checks.
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry name so the error
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
