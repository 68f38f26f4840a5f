/*
 * Binds the views of the text-alignment fragment layout to typed final fields so callers reach
 * them without their own lookups. Both inflate overloads end in bind, and bind can also be handed
 * a root that was inflated elsewhere. bind looks up ten child views by id in a fixed order and
 * builds the binding only when every one is found; otherwise it throws, naming the first id that
 * failed. The binding holds no state beyond these references.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.ColorPickerView;

/**
 * 文本对齐fragment布局的视图绑定
 */
public final class FragmentTextAlignmentBinding implements ViewBinding {
    /**
     * bind casts the given view to ConstraintLayout, so a layout whose root is of another type
     * fails there with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ColorPickerView cpvTextSizeValue;

    @NonNull
    public final ColorPickerView cpvTextSpaceValue;

    @NonNull
    public final ImageView ivTextSize;

    @NonNull
    public final ImageView ivTextSpacing;

    @NonNull
    public final LinearLayout llTextAligmentCenter;

    @NonNull
    public final LinearLayout llTextAligmentLeft;

    @NonNull
    public final LinearLayout llTextAligmentRight;

    @NonNull
    public final LinearLayout llTextAligmentSide;

    @NonNull
    public final TextView tvTextSizeValue;

    @NonNull
    public final TextView tvTextSpacingValue;

    /**
     * Stores each reference as given without checks; going through bind is what guarantees none of
     * them is null.
     */
    public FragmentTextAlignmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ColorPickerView cpvTextSizeValue, @NonNull ColorPickerView cpvTextSpaceValue,
            @NonNull ImageView ivTextSize, @NonNull ImageView ivTextSpacing,
            @NonNull LinearLayout llTextAligmentCenter, @NonNull LinearLayout llTextAligmentLeft,
            @NonNull LinearLayout llTextAligmentRight, @NonNull LinearLayout llTextAligmentSide,
            @NonNull TextView tvTextSizeValue, @NonNull TextView tvTextSpacingValue) {
        this.rootView = rootView;
        this.cpvTextSizeValue = cpvTextSizeValue;
        this.cpvTextSpaceValue = cpvTextSpaceValue;
        this.ivTextSize = ivTextSize;
        this.ivTextSpacing = ivTextSpacing;
        this.llTextAligmentCenter = llTextAligmentCenter;
        this.llTextAligmentLeft = llTextAligmentLeft;
        this.llTextAligmentRight = llTextAligmentRight;
        this.llTextAligmentSide = llTextAligmentSide;
        this.tvTextSizeValue = tvTextSizeValue;
        this.tvTextSpacingValue = tvTextSpacingValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTextAlignmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root stays detached and any layout params it would take from a
        // parent are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTextAlignmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself rather than the
        // parent, which is what bind needs; attaching is then done by hand when requested.
        View root = inflater.inflate(R.layout.fragment_text_alignment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTextAlignmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path, with id still
        // holding the id that failed. For example, if iv_text_size is absent, the first two
        // lookups succeed, id becomes R.id.iv_text_size, the null check breaks, and the exception
        // names that resource.
        missingId: {
            id = R.id.cpv_text_size_value;
            ColorPickerView cpvTextSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (cpvTextSizeValue == null) {
                break missingId;
            }

            id = R.id.cpv_text_space_value;
            ColorPickerView cpvTextSpaceValue = ViewBindings.findChildViewById(rootView, id);
            if (cpvTextSpaceValue == null) {
                break missingId;
            }

            id = R.id.iv_text_size;
            ImageView ivTextSize = ViewBindings.findChildViewById(rootView, id);
            if (ivTextSize == null) {
                break missingId;
            }

            id = R.id.iv_text_spacing;
            ImageView ivTextSpacing = ViewBindings.findChildViewById(rootView, id);
            if (ivTextSpacing == null) {
                break missingId;
            }

            id = R.id.ll_text_aligment_center;
            LinearLayout llTextAligmentCenter = ViewBindings.findChildViewById(rootView, id);
            if (llTextAligmentCenter == null) {
                break missingId;
            }

            id = R.id.ll_text_aligment_left;
            LinearLayout llTextAligmentLeft = ViewBindings.findChildViewById(rootView, id);
            if (llTextAligmentLeft == null) {
                break missingId;
            }

            id = R.id.ll_text_aligment_right;
            LinearLayout llTextAligmentRight = ViewBindings.findChildViewById(rootView, id);
            if (llTextAligmentRight == null) {
                break missingId;
            }

            id = R.id.ll_text_aligment_side;
            LinearLayout llTextAligmentSide = ViewBindings.findChildViewById(rootView, id);
            if (llTextAligmentSide == null) {
                break missingId;
            }

            id = R.id.tv_text_size_value;
            TextView tvTextSizeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTextSizeValue == null) {
                break missingId;
            }

            id = R.id.tv_text_spacing_value;
            TextView tvTextSpacingValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTextSpacingValue == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned a view.
            return new FragmentTextAlignmentBinding((ConstraintLayout) rootView, cpvTextSizeValue,
                    cpvTextSpaceValue, ivTextSize, ivTextSpacing, llTextAligmentCenter,
                    llTextAligmentLeft, llTextAligmentRight, llTextAligmentSide, tvTextSizeValue,
                    tvTextSpacingValue);
        }
        // Turns the numeric id into its full resource name so the message identifies the missing
        // view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
