/*
 * Holds the ConstraintLayout root and five descendants of fragment_edit_image_alpha: a
 * ColorPickerView, two ImageViews and two TextViews. Callers get an instance from inflate, which
 * builds the layout and passes its root to bind, or from bind directly on an existing view. bind
 * resolves each id in a fixed order. It returns a binding only when all five are found; otherwise
 * it throws naming the first missing id.
 */
package cn.com.garrivia.databinding;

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

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.ColorPickerView;

public final class FragmentEditImageAlphaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView cpvPaintWidthValue;

  @NonNull
  public final ImageView ivCancleEdit;

  @NonNull
  public final ImageView ivCompleteEdit;

  @NonNull
  public final TextView tvTransparentHint;

  @NonNull
  public final TextView tvTransparentValue;

  /**
   * Stores the views with no checks. The two ImageView parameters and the two TextView parameters
   * are adjacent and share a type, so swapped arguments compile and silently exchange fields.
   */
  public FragmentEditImageAlphaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvPaintWidthValue, @NonNull ImageView ivCancleEdit,
      @NonNull ImageView ivCompleteEdit, @NonNull TextView tvTransparentHint,
      @NonNull TextView tvTransparentValue) {
    this.rootView = rootView;
    this.cpvPaintWidthValue = cpvPaintWidthValue;
    this.ivCancleEdit = ivCancleEdit;
    this.ivCompleteEdit = ivCompleteEdit;
    this.tvTransparentHint = tvTransparentHint;
    this.tvTransparentValue = tvTransparentValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there are no parent-derived LayoutParams and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_image_alpha, parent, false);
    // parent must be non-null here; if bind then throws, root has already been added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageAlphaBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // Checked first. A view with this id that is not a ColorPickerView throws ClassCastException
      // here rather than breaking out.
      id = R.id.cpv_paint_width_value;
      ColorPickerView cpvPaintWidthValue = ViewBindings.findChildViewById(rootView, id);
      if (cpvPaintWidthValue == null) {
        break missingId;
      }

      id = R.id.iv_cancle_edit;
      ImageView ivCancleEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCancleEdit == null) {
        break missingId;
      }

      id = R.id.iv_complete_edit;
      ImageView ivCompleteEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteEdit == null) {
        break missingId;
      }

      id = R.id.tv_transparent_hint;
      TextView tvTransparentHint = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentHint == null) {
        break missingId;
      }

      id = R.id.tv_transparent_value;
      TextView tvTransparentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparentValue == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the ConstraintLayout cast on rootView comes
      // last.
      return new FragmentEditImageAlphaBinding((ConstraintLayout) rootView, cpvPaintWidthValue,
          ivCancleEdit, ivCompleteEdit, tvTransparentHint, tvTransparentValue);
    }
    // For example, a missing iv_complete_edit gives a name of the form package:id/iv_complete_edit
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
