/*
 * Holds typed references to the views of one timeline frame item and builds them from a layout,
 * either by inflating it or by wrapping a view that is already inflated. Both inflate overloads
 * end in bind. bind looks up each required child by its resource id under the given root, throws a
 * NullPointerException naming the id when one is absent, and casts each result to its expected
 * widget type. The root LinearLayout is stored twice, as root and as itemRoot, so through bind
 * both fields refer to the same view.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editgif.AppResourceIds;
import cn.com.garrivia.editimage.view.TransparentBackgroundView;

/**
 * ViewBinding for the item_gif_timeline_frame layout.
 */
public final class ItemGifTimelineFrameBinding implements ViewBinding {

    /**
     * When built through bind, this is the same LinearLayout as itemRoot; getRoot returns it.
     */
    public final LinearLayout root;

    @NonNull public final View dividerLeft;
    @NonNull public final View dividerRight;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final ImageView frameImage;
    @NonNull public final TextView frameLabel;
    @NonNull public final LinearLayout itemRoot;
    @NonNull public final TransparentBackgroundView tbvView;

    public ItemGifTimelineFrameBinding(
            @NonNull LinearLayout root,
            @NonNull View dividerLeft,
            @NonNull View dividerRight,
            @NonNull FrameLayout frameContainer,
            @NonNull ImageView frameImage,
            @NonNull TextView frameLabel,
            @NonNull LinearLayout itemRoot,
            @NonNull TransparentBackgroundView tbvView
    ) {
        this.root = root;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.frameContainer = frameContainer;
        this.frameImage = frameImage;
        this.frameLabel = frameLabel;
        this.itemRoot = itemRoot;
        this.tbvView = tbvView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root is not attached and gets no layout params from a
     * container.
     */
    @NonNull
    public static ItemGifTimelineFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGifTimelineFrameBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attach set to false lets the inflater derive the root's layout
        // params from parent, while the attach step stays with this method. Parent must be
        // non-null when attachToParent is true, or the addView call throws.
        View view = inflater.inflate(AppResourceIds.layout.item_gif_timeline_frame, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemGifTimelineFrameBinding bind(@NonNull View rootView) {
        int dividerLeftId = AppResourceIds.id.divider_left;
        int dividerRightId = AppResourceIds.id.divider_right;
        int frameContainerId = AppResourceIds.id.frame_container;
        int frameImageId = AppResourceIds.id.frame_image;
        int frameLabelId = AppResourceIds.id.frame_label;
        int tbvViewId = AppResourceIds.id.tbvView;

        View dividerLeft = ViewBindings.findChildViewById(rootView, dividerLeftId);
        if (dividerLeft == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(dividerLeftId));
        }

        View dividerRight = ViewBindings.findChildViewById(rootView, dividerRightId);
        if (dividerRight == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(dividerRightId));
        }

        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, frameContainerId);
        if (frameContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(frameContainerId));
        }

        ImageView frameImage = (ImageView) ViewBindings.findChildViewById(rootView, frameImageId);
        if (frameImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(frameImageId));
        }

        TextView frameLabel = (TextView) ViewBindings.findChildViewById(rootView, frameLabelId);
        if (frameLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(frameLabelId));
        }

        // 根视图本身即 item_root
        LinearLayout itemRoot = (LinearLayout) rootView;

        TransparentBackgroundView tbvView = (TransparentBackgroundView) ViewBindings.findChildViewById(rootView, tbvViewId);
        if (tbvView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(tbvViewId));
        }

        // rootView must itself be a LinearLayout, and it fills both the root slot and the itemRoot
        // slot.
        return new ItemGifTimelineFrameBinding(
                (LinearLayout) rootView,
                dividerLeft,
                dividerRight,
                frameContainer,
                frameImage,
                frameLabel,
                itemRoot,
                tbvView
        );
    }
}
