/*
 * Binds the item_feedback_message layout, a LinearLayout root with an image RecyclerView and
 * TextViews for content and sender. inflate creates the view tree and hands it to bind. bind looks
 * up the three children by ID and either returns the holder or throws naming the missing one.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ItemFeedbackMessageBinding implements ViewBinding {
    public final LinearLayout root;
    @NonNull
    public final RecyclerView rvImages;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvSender;

    public ItemFeedbackMessageBinding(LinearLayout root, RecyclerView rvImages, TextView tvContent, TextView tvSender) {
        this.root = root;
        this.rvImages = rvImages;
        this.tvContent = tvContent;
        this.tvSender = tvSender;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFeedbackMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedbackMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attaching is a separate addView, so
        // attachToParent true with a null parent fails there.
        View root = inflater.inflate(AppResources.layout.item_feedback_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedbackMessageBinding bind(@NonNull View rootView) {
        // id is set before every lookup so the error path reports the first absent child. For
        // example, a layout lacking rv_images fails at once and reports rv_images without
        // searching for tv_content or tv_sender.
        int id;
        missingId: {
            id = AppResources.id.rv_images;
            RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
            if (rvImages != null) {
                id = AppResources.id.tv_content;
                TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent != null) {
                    id = AppResources.id.tv_sender;
                    TextView tvSender = ViewBindings.findChildViewById(rootView, id);
                    if (tvSender != null) {
                        return new ItemFeedbackMessageBinding((LinearLayout) rootView, rvImages, tvContent, tvSender);
                    }
                }
            }
            break missingId;
        }
        // The label missingId and this local variable of the same name live in separate Java
        // namespaces, so they do not clash.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
