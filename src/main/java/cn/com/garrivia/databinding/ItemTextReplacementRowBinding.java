/*
 * Binds the item_text_replacement_row layout: a LinearLayout root with an edit ImageView and
 * TextViews for add, label and value. Both inflate overloads end in bind, which can also wrap an
 * existing root. bind resolves the four children in declaration order. It either returns a holder
 * with all of them or throws NullPointerException naming the first absent ID.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ItemTextReplacementRowBinding implements ViewBinding {
    /**
     * Root view, returned by getRoot; bind casts the passed root to LinearLayout before storing
     * it.
     */
    public final LinearLayout root;
    @NonNull
    public final ImageView ivTextReplacementEdit;
    @NonNull
    public final TextView tvTextReplacementAdd;
    @NonNull
    public final TextView tvTextReplacementLabel;
    @NonNull
    public final TextView tvTextReplacementValue;

    public ItemTextReplacementRowBinding(LinearLayout root, ImageView ivTextReplacementEdit, TextView tvTextReplacementAdd, TextView tvTextReplacementLabel, TextView tvTextReplacementValue) {
        this.root = root;
        this.ivTextReplacementEdit = ivTextReplacementEdit;
        this.tvTextReplacementAdd = tvTextReplacementAdd;
        this.tvTextReplacementLabel = tvTextReplacementLabel;
        this.tvTextReplacementValue = tvTextReplacementValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemTextReplacementRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTextReplacementRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only so the inflater can build layout params; attaching is done
        // afterwards with addView, which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.layout.item_text_replacement_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextReplacementRowBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress. If tvTextReplacementLabel is the first
        // one missing, the block is left with that ID and the exception names it, while
        // tvTextReplacementValue is never searched.
        int id;
        missingId: {
            id = AppResources.id.ivTextReplacementEdit;
            ImageView ivTextReplacementEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivTextReplacementEdit != null) {
                id = AppResources.id.tvTextReplacementAdd;
                TextView tvTextReplacementAdd = ViewBindings.findChildViewById(rootView, id);
                if (tvTextReplacementAdd != null) {
                    id = AppResources.id.tvTextReplacementLabel;
                    TextView tvTextReplacementLabel = ViewBindings.findChildViewById(rootView, id);
                    if (tvTextReplacementLabel != null) {
                        id = AppResources.id.tvTextReplacementValue;
                        TextView tvTextReplacementValue = ViewBindings.findChildViewById(rootView, id);
                        if (tvTextReplacementValue != null) {
                            // Reached only after all four lookups return non-null; the cast throws
                            // ClassCastException if the root is not a LinearLayout.
                            return new ItemTextReplacementRowBinding((LinearLayout) rootView, ivTextReplacementEdit, tvTextReplacementAdd, tvTextReplacementLabel, tvTextReplacementValue);
                        }
                    }
                }
            }
            break missingId;
        }
        // The numeric id is converted to its resource name so the exception says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
