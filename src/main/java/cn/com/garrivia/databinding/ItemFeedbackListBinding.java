/*
 * Binds the item_feedback_list layout: a ConstraintLayout root with an image RecyclerView, text
 * views for content, reply, status and time, and a plain divider View. The inflate overloads
 * create the layout and delegate to bind; bind can also wrap a root that already exists. bind
 * resolves the six children in a fixed order and stops at the first one that is absent. It turns
 * that view's ID into a resource name for the exception message.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ItemFeedbackListBinding implements ViewBinding {
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView rvImages;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvReply;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTime;
    /**
     * Held as a plain View, so any view type carrying this ID satisfies bind; only its presence is
     * checked.
     */
    @NonNull
    public final View viewDivider;

    public ItemFeedbackListBinding(ConstraintLayout root, RecyclerView rvImages, TextView tvContent, TextView tvReply, TextView tvStatus, TextView tvTime, View viewDivider) {
        this.root = root;
        this.rvImages = rvImages;
        this.tvContent = tvContent;
        this.tvReply = tvReply;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFeedbackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedbackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for layout params. Attaching happens after
        // inflation and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.layout.item_feedback_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedbackListBinding bind(@NonNull View rootView) {
        // Lookups run rv_images, tv_content, tv_reply, tv_status, tv_time, then view_divider, each
        // setting id first. If tv_reply is the first one absent, id keeps tv_reply when the block
        // is left, and the views after it are never searched.
        int id;
        missingId: {
            id = AppResources.id.rv_images;
            RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
            if (rvImages != null) {
                id = AppResources.id.tv_content;
                TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    id = AppResources.id.tv_reply;
                    TextView tvReply = ViewBindings.findChildViewById(rootView, id);
                    if (tvReply != null) {
                        id = AppResources.id.tv_status;
                        TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                        if (tvStatus != null) {
                            id = AppResources.id.tv_time;
                            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                            if (tvTime != null) {
                                id = AppResources.id.view_divider;
                                View viewDivider = ViewBindings.findChildViewById(rootView, id);
                                if (viewDivider != null) {
                                    // Reached only once all six lookups succeed; the cast requires
                                    // the root to be a ConstraintLayout.
                                    return new ItemFeedbackListBinding((ConstraintLayout) rootView, rvImages, tvContent, tvReply, tvStatus, tvTime, viewDivider);
                                }
                            }
                        }
                    }
                }
            }
            // Leaving the labelled block with id still set sends control to the error path below.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
