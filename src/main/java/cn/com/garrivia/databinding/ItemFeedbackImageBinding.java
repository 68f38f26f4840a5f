/*
 * Binds the item_feedback_image layout, whose root is a FrameLayout holding a delete ImageView, an
 * image ImageView and a count TextView. The inflate overloads inflate the layout and pass its root
 * to bind. bind resolves the three children by ID and either returns a holder with all of them or
 * throws naming the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ItemFeedbackImageBinding implements ViewBinding {
    public final FrameLayout root;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final TextView tvCount;

    public ItemFeedbackImageBinding(FrameLayout root, ImageView ivDelete, ImageView ivImage, TextView tvCount) {
        this.root = root;
        this.ivDelete = ivDelete;
        this.ivImage = ivImage;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching is false lets its layout params apply to the new root.
        // parent must be non-null when attachToParent is true, or the addView call fails.
        View root = inflater.inflate(AppResources.layout.item_feedback_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedbackImageBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id first, so on failure id names the missing view. With iv_image
        // absent, the exception reports iv_image and tv_count is never searched.
        int id;
        missingId: {
            id = AppResources.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete != null) {
                id = AppResources.id.iv_image;
                ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
                if (ivImage != null) {
                    id = AppResources.id.tv_count;
                    TextView tvCount = ViewBindings.findChildViewById(rootView, id);
                    if (tvCount != null) {
                        // The cast throws ClassCastException if the layout's root is not a
                        // FrameLayout.
                        return new ItemFeedbackImageBinding((FrameLayout) rootView, ivDelete, ivImage, tvCount);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
