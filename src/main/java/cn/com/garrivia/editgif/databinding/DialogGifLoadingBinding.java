/*
 * Binds the dialog_gif_loading layout, whose LinearLayout root doubles as the loadingRoot field,
 * to a ProgressBar and two TextViews. inflate builds the tree and calls bind, which looks up the
 * three children by id, throws on the first one missing, and then stores the views.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editgif.AppResourceIds;

public final class DialogGifLoadingBinding implements ViewBinding {

    public final LinearLayout rootLayout;

    /**
     * When built by bind, this is the very object held in rootLayout, not a separate child view.
     */
    @NonNull
    public final LinearLayout loadingRoot;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final TextView tvLoadingMessage;
    @NonNull
    public final TextView tvLoadingPercent;

    /**
     * The public constructor accepts distinct views for rootLayout and loadingRoot. bind, however,
     * passes the same root view for both.
     */
    public DialogGifLoadingBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull LinearLayout loadingRoot,
            @NonNull ProgressBar pbLoading,
            @NonNull TextView tvLoadingMessage,
            @NonNull TextView tvLoadingPercent) {
        this.rootLayout = rootLayout;
        this.loadingRoot = loadingRoot;
        this.pbLoading = pbLoading;
        this.tvLoadingMessage = tvLoadingMessage;
        this.tvLoadingPercent = tvLoadingPercent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogGifLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGifLoadingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation with attach false, followed by a manual addView, requires a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(AppResourceIds.layout.dialog_gif_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGifLoadingBinding bind(@NonNull View rootView) {
        // The LinearLayout cast of the root, just below, runs before any child lookup. A root of
        // another type therefore fails with ClassCastException before any missing-id check.
        int id;
        // The root view itself is the loadingRoot view.
        LinearLayout loadingRoot = (LinearLayout) rootView;
        // Only the three children are searched. The root's own id is never looked up, since
        // findChildViewById does not match rootView itself.
        id = AppResourceIds.id.pbLoading;
        ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoadingMessage;
        TextView tvLoadingMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoadingMessage == null) {
            throw missingId(rootView, id);
        }

        id = AppResourceIds.id.tvLoadingPercent;
        TextView tvLoadingPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvLoadingPercent == null) {
            throw missingId(rootView, id);
        }

        // rootView appears twice, once as rootLayout and once as loadingRoot, so both fields name
        // one view.
        return new DialogGifLoadingBinding(
                (LinearLayout) rootView,
                loadingRoot,
                pbLoading,
                tvLoadingMessage,
                tvLoadingPercent);
    }

    /**
     * The message adds the failing id's resource name, read through rootView's Resources.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
