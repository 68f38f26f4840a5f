/*
 * Gives typed access to the twelve views of the deform-editing layout: four ImageView buttons,
 * four LinearLayout mode entries, two SeekBars and two TextViews. inflate builds the layout from
 * AppResourceIds.layout.fragment_edit_image_deform and passes its root to bind. bind finds each
 * child by id, in field order, and calls the constructor only once all of them are present;
 * otherwise it throws NullPointerException naming the first missing id. It follows the same
 * pattern as the crop binding, with snake_case resource ids mapped to camelCase fields.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

/**
 * Fields are final and set once, so the binding stays tied to the tree that bind received.
 */
public final class FragmentEditImageDeformBinding implements ViewBinding {
    public final ConstraintLayout root;
    @NonNull
    public final ImageView btnDeformCancel;

    @NonNull
    public final ImageView btnDeformConfirm;

    @NonNull
    public final ImageView btnDeformRedo;

    @NonNull
    public final ImageView btnDeformUndo;

    @NonNull
    public final LinearLayout modeBulge;

    @NonNull
    public final LinearLayout modeDeform;

    @NonNull
    public final LinearLayout modePinch;

    @NonNull
    public final LinearLayout modeRestore;

    @NonNull
    public final SeekBar seekDeformRadius;

    @NonNull
    public final SeekBar seekDeformStrength;

    @NonNull
    public final TextView tvDeformRadius;

    @NonNull
    public final TextView tvDeformStrength;

    /**
     * Trusts its arguments; the non-null fields rely on bind having checked each lookup. Several
     * arguments share a type, such as the four LinearLayout modes, so a mix-up in order would
     * compile and wire the wrong view.
     */
    public FragmentEditImageDeformBinding(ConstraintLayout root, ImageView btnDeformCancel,
                                           ImageView btnDeformConfirm, ImageView btnDeformRedo, ImageView btnDeformUndo,
                                           LinearLayout modeBulge, LinearLayout modeDeform, LinearLayout modePinch,
                                           LinearLayout modeRestore, SeekBar seekDeformRadius, SeekBar seekDeformStrength,
                                           TextView tvDeformRadius, TextView tvDeformStrength) {
        this.root = root;
        this.btnDeformCancel = btnDeformCancel;
        this.btnDeformConfirm = btnDeformConfirm;
        this.btnDeformRedo = btnDeformRedo;
        this.btnDeformUndo = btnDeformUndo;
        this.modeBulge = modeBulge;
        this.modeDeform = modeDeform;
        this.modePinch = modePinch;
        this.modeRestore = modeRestore;
        this.seekDeformRadius = seekDeformRadius;
        this.seekDeformStrength = seekDeformStrength;
        this.tvDeformRadius = tvDeformRadius;
        this.tvDeformStrength = tvDeformStrength;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent; the caller must attach the returned root.
     */
    @NonNull
    public static FragmentEditImageDeformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * without a check.
     */
    @NonNull
    public static FragmentEditImageDeformBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout's root rather than parent, which bind needs so
        // it can cast the root to ConstraintLayout.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_deform, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view missing from rootView's children stops the lookups. For instance, if mode_pinch were
     * absent, id would hold AppResourceIds.id.mode_pinch when the break leaves the block, and that
     * entry's name would appear in the message.
     */
    @NonNull
    public static FragmentEditImageDeformBinding bind(@NonNull View rootView) {
        // Lives outside the labeled block so the failure path can read the last id searched.
        int id;
        missingId: {
            id = AppResourceIds.id.btn_deform_cancel;
            ImageView btnDeformCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnDeformCancel == null) {
                break missingId;
            }

            id = AppResourceIds.id.btn_deform_confirm;
            ImageView btnDeformConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnDeformConfirm == null) {
                break missingId;
            }

            id = AppResourceIds.id.btn_deform_redo;
            ImageView btnDeformRedo = ViewBindings.findChildViewById(rootView, id);
            if (btnDeformRedo == null) {
                break missingId;
            }

            id = AppResourceIds.id.btn_deform_undo;
            ImageView btnDeformUndo = ViewBindings.findChildViewById(rootView, id);
            if (btnDeformUndo == null) {
                break missingId;
            }

            id = AppResourceIds.id.mode_bulge;
            LinearLayout modeBulge = ViewBindings.findChildViewById(rootView, id);
            if (modeBulge == null) {
                break missingId;
            }

            id = AppResourceIds.id.mode_deform;
            LinearLayout modeDeform = ViewBindings.findChildViewById(rootView, id);
            if (modeDeform == null) {
                break missingId;
            }

            id = AppResourceIds.id.mode_pinch;
            LinearLayout modePinch = ViewBindings.findChildViewById(rootView, id);
            if (modePinch == null) {
                break missingId;
            }

            id = AppResourceIds.id.mode_restore;
            LinearLayout modeRestore = ViewBindings.findChildViewById(rootView, id);
            if (modeRestore == null) {
                break missingId;
            }

            id = AppResourceIds.id.seek_deform_radius;
            SeekBar seekDeformRadius = ViewBindings.findChildViewById(rootView, id);
            if (seekDeformRadius == null) {
                break missingId;
            }

            id = AppResourceIds.id.seek_deform_strength;
            SeekBar seekDeformStrength = ViewBindings.findChildViewById(rootView, id);
            if (seekDeformStrength == null) {
                break missingId;
            }

            id = AppResourceIds.id.tv_deform_radius;
            TextView tvDeformRadius = ViewBindings.findChildViewById(rootView, id);
            if (tvDeformRadius == null) {
                break missingId;
            }

            id = AppResourceIds.id.tv_deform_strength;
            TextView tvDeformStrength = ViewBindings.findChildViewById(rootView, id);
            if (tvDeformStrength == null) {
                break missingId;
            }

            // Reached only when all twelve views were found; rootView must be a ConstraintLayout,
            // or this cast throws ClassCastException.
            return new FragmentEditImageDeformBinding((ConstraintLayout) rootView, btnDeformCancel,
                    btnDeformConfirm, btnDeformRedo, btnDeformUndo, modeBulge, modeDeform,
                    modePinch, modeRestore, seekDeformRadius, seekDeformStrength, tvDeformRadius,
                    tvDeformStrength);
        }
        // Converted to a resource name for the message; an id unknown to the resources makes
        // getResourceName throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
