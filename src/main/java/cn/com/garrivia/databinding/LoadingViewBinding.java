/*
 * Binds the loading_view layout: a LinearLayout root containing a single ProgressBar. inflate
 * creates the tree and passes it to bind. bind resolves the progress bar by ID and throws, naming
 * progress_bar, if it is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class LoadingViewBinding implements ViewBinding {
    public final LinearLayout root;
    @NonNull
    public final ProgressBar progressBar;

    public LoadingViewBinding(LinearLayout root, ProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; a true attachToParent needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(AppResources.layout.loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingViewBinding bind(@NonNull View rootView) {
        // With a single child no labelled block is needed: the lookup result is checked once and
        // the error is raised in place.
        int id = AppResources.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new LoadingViewBinding((LinearLayout) rootView, progressBar);
    }
}
