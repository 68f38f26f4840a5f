/*
 * Binds the activity_gif_frame_select layout, whose root is a LinearLayout, to six typed child
 * references: two ImageViews, three TextViews and a RecyclerView. inflate builds the tree and
 * hands it to bind. bind finds each child by id, casts it, and fails on the first absent one
 * before the constructor stores the views.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editgif.AppResourceIds;

public final class ActivityGifFrameSelectBinding implements ViewBinding {

    /**
     * The same LinearLayout that bind received, stored without a separate lookup.
     */
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView btnAddFrame;
    /**
     * btnComplete is typed TextView rather than Button. bind therefore accepts any TextView
     * subclass under this id, a Button included.
     */
    @NonNull
    public final TextView btnComplete;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RecyclerView rvFrames;
    @NonNull
    public final TextView tvSelectedCount;
    @NonNull
    public final TextView tvTitle;

    public ActivityGifFrameSelectBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView btnAddFrame,
            @NonNull TextView btnComplete,
            @NonNull ImageView ivBack,
            @NonNull RecyclerView rvFrames,
            @NonNull TextView tvSelectedCount,
            @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.btnAddFrame = btnAddFrame;
        this.btnComplete = btnComplete;
        this.ivBack = ivBack;
        this.rvFrames = rvFrames;
        this.tvSelectedCount = tvSelectedCount;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityGifFrameSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the caller places getRoot() in a container and
        // supplies its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGifFrameSelectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResourceIds.layout.activity_gif_frame_select, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. The view is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The six lookups run in field order, btnAddFrame first, so the first absent id in that order
     * is the one reported. A wrong widget class fails its cast with ClassCastException.
     */
    @NonNull
    public static ActivityGifFrameSelectBinding bind(@NonNull View rootView) {
        int id;
        id = AppResourceIds.id.btnAddFrame;
        ImageView btnAddFrame = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (btnAddFrame == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.btnComplete;
        TextView btnComplete = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnComplete == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.ivBack;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.rvFrames;
        RecyclerView rvFrames = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvFrames == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvSelectedCount;
        TextView tvSelectedCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvSelectedCount == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvTitle;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            throw missingId(rootView, id);
        }

        // The LinearLayout cast of rootView comes only after all child lookups have passed.
        return new ActivityGifFrameSelectBinding(
                (LinearLayout) rootView,
                btnAddFrame,
                btnComplete,
                ivBack,
                rvFrames,
                tvSelectedCount,
                tvTitle);
    }

    /**
     * The caller throws the returned exception, so each failing branch visibly ends. The message
     * carries the id's full resource name.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
