/*
 * Binds the nine required child views of the fragment_edit_image_eraser layout to final fields of
 * a ConstraintLayout-rooted binding; three of those fields use the custom ColorPickerView and
 * ColorView types. inflate builds the tree without asking the inflater to attach it, optionally
 * adds it to the parent, and hands the root to bind. bind looks up each child in order and throws
 * a NullPointerException naming the first absent ID.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.ColorPickerView;
import cn.com.garrivia.ui.view.ColorView;

public final class FragmentEditImageEraserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView cpvPaintWidthValue;

  @NonNull
  public final ColorView cvBlack;

  @NonNull
  public final ColorView cvWhite;

  @NonNull
  public final ImageView ivBackward;

  @NonNull
  public final ImageView ivCancleEraser;

  @NonNull
  public final ImageView ivCompleteEraser;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final LinearLayout llBackground;

  /**
   * Typed as ImageView even though its ID starts with v_. The result of findChildViewById is
   * assigned to this type without a check, so the layout element must be an ImageView or a
   * ClassCastException follows.
   */
  @NonNull
  public final ImageView vNoColor;

  /**
   * Stores the references as given. Only bind verifies that each view exists before calling this
   * constructor.
   */
  public FragmentEditImageEraserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvPaintWidthValue, @NonNull ColorView cvBlack,
      @NonNull ColorView cvWhite, @NonNull ImageView ivBackward, @NonNull ImageView ivCancleEraser,
      @NonNull ImageView ivCompleteEraser, @NonNull ImageView ivForward,
      @NonNull LinearLayout llBackground, @NonNull ImageView vNoColor) {
    this.rootView = rootView;
    this.cpvPaintWidthValue = cpvPaintWidthValue;
    this.cvBlack = cvBlack;
    this.cvWhite = cvWhite;
    this.ivBackward = ivBackward;
    this.ivCancleEraser = ivCancleEraser;
    this.ivCompleteEraser = ivCompleteEraser;
    this.ivForward = ivForward;
    this.llBackground = llBackground;
    this.vNoColor = vNoColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageEraserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The addView below does the attaching, so root
    // stays the layout's own top view when it reaches bind.
    View root = inflater.inflate(R.layout.fragment_edit_image_eraser, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageEraserBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // The lookups below run in declaration order, and the first one that returns null breaks out.
    // That leaves id set to that view's ID for the error message, even if later views are missing
    // too.
    missingId: {
      id = R.id.cpv_paint_width_value;
      ColorPickerView cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvPaintWidthValue == null) {
        break missingId;
      }

      id = R.id.cv_black;
      ColorView cvBlack = ViewBindings.findChildViewById(rootView, id);
      if (cvBlack == null) {
        break missingId;
      }

      id = R.id.cv_white;
      ColorView cvWhite = ViewBindings.findChildViewById(rootView, id);
      if (cvWhite == null) {
        break missingId;
      }

      id = R.id.iv_backward;
      ImageView ivBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivBackward == null) {
        break missingId;
      }

      id = R.id.iv_cancle_eraser;
      ImageView ivCancleEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivCancleEraser == null) {
        break missingId;
      }

      id = R.id.iv_complete_eraser;
      ImageView ivCompleteEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteEraser == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = ViewBindings.findChildViewById(rootView, id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.v_no_color;
      ImageView vNoColor = ViewBindings.findChildViewById(rootView, id);
      if (vNoColor == null) {
        break missingId;
      }

      // Reached only once all nine views are found. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new FragmentEditImageEraserBinding((ConstraintLayout) rootView, cpvPaintWidthValue,
          cvBlack, cvWhite, ivBackward, ivCancleEraser, ivCompleteEraser, ivForward, llBackground,
          vNoColor);
    }
    // Converts the failing numeric ID to its resource name. For example, if only cv_white is
    // absent, the message ends in id/cv_white.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
