/*
 * Binds the activity_rembg layout: a ConstraintLayout root plus an image view, a progress bar and
 * a progress text view, looked up by id and held in final fields. inflate builds the tree and
 * delegates to bind. bind either returns a binding with all three views found or throws, naming
 * the first id it could not find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class ActivityRembgBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ImageView ivShow;
    @NonNull public final ProgressBar pbLoading;
    @NonNull public final TextView tvProgress;

    public ActivityRembgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShow,
            @NonNull ProgressBar pbLoading, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.ivShow = ivShow;
        this.pbLoading = pbLoading;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRembgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRembgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind always gets the layout root; the parent is added
        // to separately only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_rembg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRembgBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Lookups go ivShow, pb_loading, tv_progress. When more than one is absent, only the
        // earliest in that order appears in the exception message.
        missingId: {
            id = R.id.ivShow;
            ImageView ivShow = ViewBindings.findChildViewById(rootView, id);
            if (ivShow == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. The cast requires the passed root to
            // be a ConstraintLayout, or a ClassCastException is thrown here.
            return new ActivityRembgBinding((ConstraintLayout) rootView, ivShow, pbLoading,
                    tvProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
