/*
 * Holds the views of the manual opacity adjustment panel: the adjustment bar, the cancel and
 * confirm icons, and the hint and value texts. inflate turns the layout resource into a view tree
 * and passes it to bind. bind finds each of the five required views by id, then returns them
 * together or throws, naming the first one absent. The root must be a ConstraintLayout.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.ColorPickerView;

// 透明度手动调节
public final class FragmentEditImageOpacityBinding implements ViewBinding {
    /**
     * The panel's top view, returned by getRoot. bind fills it by casting the view it receives.
     */
    public final ConstraintLayout rootLayout;

    // 透明度手动调节 - 透明度手动调节条
    @NonNull
    public final ColorPickerView cpvPaintWidthValue;
    // 透明度手动调节 - 取消手动调节透明度按钮
    @NonNull
    public final ImageView ivCancelEdit;
    // 透明度手动调节 - 完成手动调节透明度按钮
    @NonNull
    public final ImageView ivCompleteEdit;
    // 透明度手动调节 - 透明度提示
    @NonNull
    public final TextView tvTransparentHint;
    // 透明度手动调节 - 透明度数值
    @NonNull
    public final TextView tvTransparentValue;

    /**
     * Keeps the given references without checks; only bind verifies that they are non-null before
     * calling here.
     */
    public FragmentEditImageOpacityBinding(
            ConstraintLayout rootView,
            ColorPickerView cpvPaintWidthValue,
            ImageView ivCancelEdit,
            ImageView ivCompleteEdit,
            TextView tvTransparentHint,
            TextView tvTransparentValue
    ) {
        this.rootLayout = rootView;
        this.cpvPaintWidthValue = cpvPaintWidthValue;
        this.ivCancelEdit = ivCancelEdit;
        this.ivCompleteEdit = ivCompleteEdit;
        this.tvTransparentHint = tvTransparentHint;
        this.tvTransparentValue = tvTransparentValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImageOpacityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent-derived layout params, so
        // the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImageOpacityBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot stays false so the returned view is the panel itself, and the parent, if
        // any, only supplies layout params. Passing true for attachToParent needs a non-null
        // parent for addView.
        View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_opacity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the ConstraintLayout root of this layout, otherwise the cast below throws
     * ClassCastException once the lookups pass.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public static FragmentEditImageOpacityBinding bind(@NonNull View rootView) {
        ColorPickerView cpvPaintWidthValue;
        ImageView ivCancelEdit;
        ImageView ivCompleteEdit;
        TextView tvTransparentHint;
        TextView tvTransparentValue;
        int viewId;
        // Lookups stop at the first null. For example, if ivCancelEdit is absent, viewId was last
        // set to its id, so the message names ivCancelEdit and the three later lookups never run.
        if (((cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.cpvPaintWidthValue)) != null)
        && ((ivCancelEdit = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivCancelEdit)) != null)
        && ((ivCompleteEdit = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.ivCompleteEdit)) != null)
        && ((tvTransparentHint = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.tvTransparentHint)) != null)
        && ((tvTransparentValue = ViewBindings.findChildViewById(rootView, viewId = AppResourceIds.id.tvTransparentValue)) != null)) {
            return new FragmentEditImageOpacityBinding(
                    (ConstraintLayout) rootView,
                    cpvPaintWidthValue,
                    ivCancelEdit,
                    ivCompleteEdit,
                    tvTransparentHint,
                    tvTransparentValue
            );
        } else {
            // viewId always has a value here, because the first condition assigns it before any
            // lookup can fail.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }
    }

}
