/*
 * Binds the loading dialog layout. inflate creates it from R.layout.dialog_gif_loading and passes
 * the root to bind. bind finds a progress bar and two text views by id, throwing a
 * NullPointerException that names the first one absent. The root LinearLayout ends up in two
 * fields, rootView and loadingRoot.
 */
package cn.com.garrivia.databinding;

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

import cn.com.garrivia.R;

public final class DialogGifLoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * bind fills this by casting the root rather than by a lookup, so it is always the same object
     * as rootView.
     */
    @NonNull
    public final LinearLayout loadingRoot;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final TextView tvLoadingMessage;

    @NonNull
    public final TextView tvLoadingPercent;

    public DialogGifLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingRoot,
                                    @NonNull ProgressBar pbLoading, @NonNull TextView tvLoadingMessage,
                                    @NonNull TextView tvLoadingPercent) {
        this.rootView = rootView;
        this.loadingRoot = loadingRoot;
        this.pbLoading = pbLoading;
        this.tvLoadingMessage = tvLoadingMessage;
        this.tvLoadingPercent = tvLoadingPercent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGifLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGifLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflates without attaching so root stays the layout's own top view; the attach on the
        // next lines needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_gif_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGifLoadingBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be named in the exception.
        int id;
        missingId: {
            // Taken by a cast, not a lookup, so a root of another class fails here with
            // ClassCastException before any id is checked. No break can occur before id is first
            // assigned below.
            LinearLayout loadingRoot = (LinearLayout) rootView;

            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tvLoadingMessage;
            TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingMessage == null) {
                break missingId;
            }

            id = R.id.tvLoadingPercent;
            TextView tvLoadingPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingPercent == null) {
                break missingId;
            }

            return new DialogGifLoadingBinding((LinearLayout) rootView, loadingRoot, pbLoading, tvLoadingMessage,
                    tvLoadingPercent);
        }
        // Only three ids can reach this point, since loadingRoot involves no lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
