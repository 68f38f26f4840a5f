/*
 * Holds direct, typed references to the views of the crop-editing layout, so callers do not repeat
 * id searches. A binding is built in two steps: inflate builds the layout from
 * AppResourceIds.layout.fragment_edit_image_crop, optionally adds it to a parent, and hands the
 * root to bind. bind looks up thirty-one child views by id and passes them, with the root, to the
 * constructor. Every field is final, so a binding stays tied to the view tree it was built from. A
 * missing view stops binding with a NullPointerException that names the id.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

/**
 * Implements ViewBinding so that generic code can reach the layout root through getRoot without
 * knowing the concrete fields.
 */
public final class FragmentEditImageCropBinding implements ViewBinding {
    /**
     * bind fills this by casting the view it was given, so it is the inflated tree's own root, not
     * a parent container.
     */
    public final ConstraintLayout root;
    @NonNull
    public final HorizontalScrollView hsvCrop;

    @NonNull
    public final ImageView ivCancelEdit;

    @NonNull
    public final ImageView ivCompleteEdit;

    /**
     * ivCrop11 through ivOriImage pair with the llCrop and tvCrop fields that share their suffix.
     * Each of the nine suffixes has one ImageView, one LinearLayout and one TextView, and each is
     * looked up by its own id.
     */
    @NonNull
    public final ImageView ivCrop11;

    @NonNull
    public final ImageView ivCrop169;

    @NonNull
    public final ImageView ivCrop23;

    @NonNull
    public final ImageView ivCrop32;

    @NonNull
    public final ImageView ivCrop34;

    @NonNull
    public final ImageView ivCrop43;

    @NonNull
    public final ImageView ivCrop916;

    @NonNull
    public final ImageView ivFreeCrop;

    @NonNull
    public final ImageView ivOriImage;

    @NonNull
    public final LinearLayout llCrop11;

    @NonNull
    public final LinearLayout llCrop169;

    @NonNull
    public final LinearLayout llCrop23;

    @NonNull
    public final LinearLayout llCrop32;

    @NonNull
    public final LinearLayout llCrop34;

    @NonNull
    public final LinearLayout llCrop43;

    @NonNull
    public final LinearLayout llCrop916;

    @NonNull
    public final LinearLayout llFreeCrop;

    @NonNull
    public final LinearLayout llOriImage;

    /**
     * tvCrop is the only TextView here without an ImageView and LinearLayout that share its name.
     */
    @NonNull
    public final TextView tvCrop;

    @NonNull
    public final TextView tvCrop11;

    @NonNull
    public final TextView tvCrop169;

    @NonNull
    public final TextView tvCrop23;

    @NonNull
    public final TextView tvCrop32;

    @NonNull
    public final TextView tvCrop34;

    @NonNull
    public final TextView tvCrop43;

    @NonNull
    public final TextView tvCrop916;

    @NonNull
    public final TextView tvFreeCrop;

    @NonNull
    public final TextView tvOriImage;

    /**
     * Stores the views as given and checks none of them; the non-null guarantee on the fields
     * comes from bind, which calls this only after every lookup has succeeded. Arguments must
     * follow this order exactly, because many share a type and a swap would still compile.
     */
    public FragmentEditImageCropBinding(ConstraintLayout root, HorizontalScrollView hsvCrop,
                                         ImageView ivCancelEdit, ImageView ivCompleteEdit, ImageView ivCrop11, ImageView ivCrop169,
                                         ImageView ivCrop23, ImageView ivCrop32, ImageView ivCrop34, ImageView ivCrop43, ImageView ivCrop916,
                                         ImageView ivFreeCrop, ImageView ivOriImage, LinearLayout llCrop11, LinearLayout llCrop169,
                                         LinearLayout llCrop23, LinearLayout llCrop32, LinearLayout llCrop34, LinearLayout llCrop43,
                                         LinearLayout llCrop916, LinearLayout llFreeCrop, LinearLayout llOriImage, TextView tvCrop,
                                         TextView tvCrop11, TextView tvCrop169, TextView tvCrop23, TextView tvCrop32, TextView tvCrop34,
                                         TextView tvCrop43, TextView tvCrop916, TextView tvFreeCrop, TextView tvOriImage) {
        this.root = root;
        this.hsvCrop = hsvCrop;
        this.ivCancelEdit = ivCancelEdit;
        this.ivCompleteEdit = ivCompleteEdit;
        this.ivCrop11 = ivCrop11;
        this.ivCrop169 = ivCrop169;
        this.ivCrop23 = ivCrop23;
        this.ivCrop32 = ivCrop32;
        this.ivCrop34 = ivCrop34;
        this.ivCrop43 = ivCrop43;
        this.ivCrop916 = ivCrop916;
        this.ivFreeCrop = ivFreeCrop;
        this.ivOriImage = ivOriImage;
        this.llCrop11 = llCrop11;
        this.llCrop169 = llCrop169;
        this.llCrop23 = llCrop23;
        this.llCrop32 = llCrop32;
        this.llCrop34 = llCrop34;
        this.llCrop43 = llCrop43;
        this.llCrop916 = llCrop916;
        this.llFreeCrop = llFreeCrop;
        this.llOriImage = llOriImage;
        this.tvCrop = tvCrop;
        this.tvCrop11 = tvCrop11;
        this.tvCrop169 = tvCrop169;
        this.tvCrop23 = tvCrop23;
        this.tvCrop32 = tvCrop32;
        this.tvCrop34 = tvCrop34;
        this.tvCrop43 = tvCrop43;
        this.tvCrop916 = tvCrop916;
        this.tvFreeCrop = tvFreeCrop;
        this.tvOriImage = tvOriImage;
    }

    /**
     * Returns the same ConstraintLayout stored at construction, so its type matches the cast made
     * in bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so nothing is attached and no container supplies layout params;
     * the caller must add the returned root to a hierarchy itself.
     */
    @NonNull
    public static FragmentEditImageCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because parent.addView is called on it
     * without a check.
     */
    @NonNull
    public static FragmentEditImageCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false even when attaching keeps inflate returning the layout's own root rather
        // than the parent, which is what bind needs. A non-null parent still lets LayoutInflater
        // build layout params for the root.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_crop, parent, false);
        if (attachToParent) {
            // Adding the child here, with the params from inflation, attaches it to parent while
            // the child is still held for bind.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the child views in a fixed order and stops at the first one that is absent. For
     * example, if the layout lacked ivCrop23, the lookups from hsvCrop through ivCrop169 would
     * succeed. id would then hold AppResourceIds.id.ivCrop23, the break would skip construction,
     * and the exception would carry that id's resource name. rootView must also be a
     * ConstraintLayout, or the cast at construction throws ClassCastException.
     */
    @NonNull
    public static FragmentEditImageCropBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // view that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block to the shared error path below,
        // while success returns from inside it. The code after the block therefore runs only on
        // failure.
        missingId: {
            // Each step assigns id before searching, so the error path reports the id that was
            // being searched when the lookup failed.
            id = AppResourceIds.id.hsvCrop;
            // ViewBindings.findChildViewById searches the views under rootView and returns null
            // when none has the id. The result is assigned to the declared type without a check,
            // so a view of another class under the same id would throw ClassCastException.
            HorizontalScrollView hsvCrop = ViewBindings.findChildViewById(rootView, id);
            if (hsvCrop == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCancelEdit;
            ImageView ivCancelEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelEdit == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCompleteEdit;
            ImageView ivCompleteEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivCompleteEdit == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop11;
            ImageView ivCrop11 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop11 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop169;
            ImageView ivCrop169 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop169 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop23;
            ImageView ivCrop23 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop23 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop32;
            ImageView ivCrop32 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop32 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop34;
            ImageView ivCrop34 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop34 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop43;
            ImageView ivCrop43 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop43 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivCrop916;
            ImageView ivCrop916 = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop916 == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivFreeCrop;
            ImageView ivFreeCrop = ViewBindings.findChildViewById(rootView, id);
            if (ivFreeCrop == null) {
                break missingId;
            }

            id = AppResourceIds.id.ivOriImage;
            ImageView ivOriImage = ViewBindings.findChildViewById(rootView, id);
            if (ivOriImage == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop11;
            LinearLayout llCrop11 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop11 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop169;
            LinearLayout llCrop169 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop169 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop23;
            LinearLayout llCrop23 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop23 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop32;
            LinearLayout llCrop32 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop32 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop34;
            LinearLayout llCrop34 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop34 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop43;
            LinearLayout llCrop43 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop43 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llCrop916;
            LinearLayout llCrop916 = ViewBindings.findChildViewById(rootView, id);
            if (llCrop916 == null) {
                break missingId;
            }

            id = AppResourceIds.id.llFreeCrop;
            LinearLayout llFreeCrop = ViewBindings.findChildViewById(rootView, id);
            if (llFreeCrop == null) {
                break missingId;
            }

            id = AppResourceIds.id.llOriImage;
            LinearLayout llOriImage = ViewBindings.findChildViewById(rootView, id);
            if (llOriImage == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop;
            TextView tvCrop = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop11;
            TextView tvCrop11 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop11 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop169;
            TextView tvCrop169 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop169 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop23;
            TextView tvCrop23 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop23 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop32;
            TextView tvCrop32 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop32 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop34;
            TextView tvCrop34 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop34 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop43;
            TextView tvCrop43 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop43 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvCrop916;
            TextView tvCrop916 = ViewBindings.findChildViewById(rootView, id);
            if (tvCrop916 == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvFreeCrop;
            TextView tvFreeCrop = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeCrop == null) {
                break missingId;
            }

            id = AppResourceIds.id.tvOriImage;
            TextView tvOriImage = ViewBindings.findChildViewById(rootView, id);
            if (tvOriImage == null) {
                break missingId;
            }

            // Reached only when all thirty-one lookups returned non-null views.
            return new FragmentEditImageCropBinding((ConstraintLayout) rootView, hsvCrop,
                    ivCancelEdit, ivCompleteEdit, ivCrop11, ivCrop169, ivCrop23, ivCrop32,
                    ivCrop34, ivCrop43, ivCrop916, ivFreeCrop, ivOriImage, llCrop11, llCrop169,
                    llCrop23, llCrop32, llCrop34, llCrop43, llCrop916, llFreeCrop, llOriImage,
                    tvCrop, tvCrop11, tvCrop169, tvCrop23, tvCrop32, tvCrop34, tvCrop43, tvCrop916,
                    tvFreeCrop, tvOriImage);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message is
        // readable. It throws Resources.NotFoundException if the resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means callers never receive a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
