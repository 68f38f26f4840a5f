/*
 * Binds the item_gif_frame_select layout, whose root is a FrameLayout, to an ImageView, a plain
 * View and a TextView. inflate builds the tree and calls bind, which finds each child by id,
 * throws on the first missing one, and then stores the three views with the root.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editgif.AppResourceIds;

public final class ItemGifFrameSelectBinding implements ViewBinding {

    public final FrameLayout rootLayout;

    @NonNull
    public final ImageView ivFrame;
    /**
     * Typed as plain View, so any widget class with this id is accepted.
     */
    @NonNull
    public final View overlay;
    @NonNull
    public final TextView tvNumber;

    public ItemGifFrameSelectBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull ImageView ivFrame,
            @NonNull View overlay,
            @NonNull TextView tvNumber) {
        this.rootLayout = rootLayout;
        this.ivFrame = ivFrame;
        this.overlay = overlay;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemGifFrameSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGifFrameSelectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets LayoutInflater give the root LayoutParams of the parent's type,
        // while the adding itself stays with the caller unless attachToParent is true.
        View root = inflater.inflate(AppResourceIds.layout.item_gif_frame_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGifFrameSelectBinding bind(@NonNull View rootView) {
        int id;
        id = AppResourceIds.id.ivFrame;
        ImageView ivFrame = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivFrame == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.overlay;
        // This lookup has no cast, so unlike the other two it cannot fail with ClassCastException.
        // Only a missing id stops it.
        View overlay = ViewBindings.findChildViewById(rootView, id);
        if (overlay == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvNumber;
        TextView tvNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvNumber == null) {
            throw missingId(rootView, id);
        }

        // A root that is not a FrameLayout fails this cast after all three children were found.
        return new ItemGifFrameSelectBinding(
                (FrameLayout) rootView,
                ivFrame,
                overlay,
                tvNumber);
    }

    /**
     * Builds the NullPointerException that bind throws, naming the missing id's resource.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
