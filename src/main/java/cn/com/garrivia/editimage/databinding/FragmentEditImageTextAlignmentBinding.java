/*
 * Binds the fragment_edit_image_text_alignment layout: a ConstraintLayout root holding two
 * ColorPickerView widgets, two ImageViews, four LinearLayouts and two TextViews, each kept in a
 * public final field. inflate builds the view tree and hands it to bind. bind resolves the ten
 * children by resource id in a fixed order and passes them to the constructor, so a built instance
 * has no null child. If a lookup fails, bind stops at the first missing id and throws instead of
 * returning a partial holder.
 */
package cn.com.garrivia.editimage.databinding;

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

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.view.ColorPickerView;

public final class FragmentEditImageTextAlignmentBinding implements ViewBinding {
  /**
   * This is the same object that getRoot returns, typed as ConstraintLayout so callers need no
   * cast.
   */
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
  public final LinearLayout llTextAlignmentCenter;

  @NonNull
  public final LinearLayout llTextAlignmentLeft;

  @NonNull
  public final LinearLayout llTextAlignmentRight;

  @NonNull
  public final LinearLayout llTextAlignmentSide;

  @NonNull
  public final TextView tvTextSizeValue;

  @NonNull
  public final TextView tvTextSpacingValue;

  /**
   * Stores the given views without checks; bind is the path that supplies views found under
   * rootView.
   */
  public FragmentEditImageTextAlignmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvTextSizeValue, @NonNull ColorPickerView cpvTextSpaceValue,
      @NonNull ImageView ivTextSize, @NonNull ImageView ivTextSpacing,
      @NonNull LinearLayout llTextAlignmentCenter, @NonNull LinearLayout llTextAlignmentLeft,
      @NonNull LinearLayout llTextAlignmentRight, @NonNull LinearLayout llTextAlignmentSide,
      @NonNull TextView tvTextSizeValue, @NonNull TextView tvTextSpacingValue) {
    this.rootView = rootView;
    this.cpvTextSizeValue = cpvTextSizeValue;
    this.cpvTextSpaceValue = cpvTextSpaceValue;
    this.ivTextSize = ivTextSize;
    this.ivTextSpacing = ivTextSpacing;
    this.llTextAlignmentCenter = llTextAlignmentCenter;
    this.llTextAlignmentLeft = llTextAlignmentLeft;
    this.llTextAlignmentRight = llTextAlignmentRight;
    this.llTextAlignmentSide = llTextAlignmentSide;
    this.tvTextSizeValue = tvTextSizeValue;
    this.tvTextSpacingValue = tvTextSpacingValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextAlignmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached anywhere, and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextAlignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes be resolved
    // against parent. Attachment stays under the control of the branch below.
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_text_alignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextAlignmentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's resource id.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. When two views are missing,
      // the message names the earlier one, for example cpvTextSpaceValue rather than
      // tvTextSizeValue.
      id = AppResourceIds.id.cpvTextSizeValue;
      ColorPickerView cpvTextSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvTextSizeValue == null) {
        break missingId;
      }

      id = AppResourceIds.id.cpvTextSpaceValue;
      ColorPickerView cpvTextSpaceValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvTextSpaceValue == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivTextSize;
      ImageView ivTextSize = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSize == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivTextSpacing;
      ImageView ivTextSpacing = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSpacing == null) {
        break missingId;
      }

      id = AppResourceIds.id.llTextAlignmentCenter;
      LinearLayout llTextAlignmentCenter = ViewBindings.findChildViewById(rootView, id);
      if (llTextAlignmentCenter == null) {
        break missingId;
      }

      id = AppResourceIds.id.llTextAlignmentLeft;
      LinearLayout llTextAlignmentLeft = ViewBindings.findChildViewById(rootView, id);
      if (llTextAlignmentLeft == null) {
        break missingId;
      }

      id = AppResourceIds.id.llTextAlignmentRight;
      LinearLayout llTextAlignmentRight = ViewBindings.findChildViewById(rootView, id);
      if (llTextAlignmentRight == null) {
        break missingId;
      }

      id = AppResourceIds.id.llTextAlignmentSide;
      LinearLayout llTextAlignmentSide = ViewBindings.findChildViewById(rootView, id);
      if (llTextAlignmentSide == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvTextSizeValue;
      TextView tvTextSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSizeValue == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvTextSpacingValue;
      TextView tvTextSpacingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSpacingValue == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is some other ViewGroup type,
      // even when all ten children were found.
      return new FragmentEditImageTextAlignmentBinding((ConstraintLayout) rootView,
          cpvTextSizeValue, cpvTextSpaceValue, ivTextSize, ivTextSpacing, llTextAlignmentCenter,
          llTextAlignmentLeft, llTextAlignmentRight, llTextAlignmentSide, tvTextSizeValue,
          tvTextSpacingValue);
    }
    // getResourceName turns the int id into a string of the form package:type/entry, so the
    // message names the view. For example, it ends in id/ivTextSpacing when that lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
