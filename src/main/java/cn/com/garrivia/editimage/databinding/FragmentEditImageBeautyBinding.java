/*
 * Binds the fragment_edit_image_beauty layout and exposes all of its views as final non-null
 * fields. These are a ConstraintLayout root, two ColorPickerView controls, two image views, two
 * LinearLayout groups and three text views. Both inflate methods build the tree from the layout
 * resource, add it to a parent when asked, and pass it to bind. bind checks the nine required
 * children in a fixed order and returns a fully populated binding. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent child. Apart from the view
 * references no state is kept, so callers attach listeners and values to the fields after binding.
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

public final class FragmentEditImageBeautyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView cpvBeauty;

  @NonNull
  public final ColorPickerView cpvMicrodermabrasion;

  @NonNull
  public final ImageView ivCancelBeauty;

  @NonNull
  public final ImageView ivCompleteBeauty;

  @NonNull
  public final LinearLayout llBeauty;

  @NonNull
  public final LinearLayout llMicrodermabrasion;

  @NonNull
  public final TextView tvBeauty;

  @NonNull
  public final TextView tvBeautyHint;

  @NonNull
  public final TextView tvMicrodermabrasion;

  /**
   * Stores the given views without validation; only bind guarantees they all come from the same
   * inflated tree.
   */
  public FragmentEditImageBeautyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvBeauty, @NonNull ColorPickerView cpvMicrodermabrasion,
      @NonNull ImageView ivCancelBeauty, @NonNull ImageView ivCompleteBeauty,
      @NonNull LinearLayout llBeauty, @NonNull LinearLayout llMicrodermabrasion,
      @NonNull TextView tvBeauty, @NonNull TextView tvBeautyHint,
      @NonNull TextView tvMicrodermabrasion) {
    this.rootView = rootView;
    this.cpvBeauty = cpvBeauty;
    this.cpvMicrodermabrasion = cpvMicrodermabrasion;
    this.ivCancelBeauty = ivCancelBeauty;
    this.ivCompleteBeauty = ivCompleteBeauty;
    this.llBeauty = llBeauty;
    this.llMicrodermabrasion = llMicrodermabrasion;
    this.tvBeauty = tvBeauty;
    this.tvBeautyHint = tvBeautyHint;
    this.tvMicrodermabrasion = tvMicrodermabrasion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root has no parent-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is offered only for layout parameters; attachment is handled by the addView call,
    // which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageBeautyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just searched, which
    // the code after the block turns into the error message.
    missingId: {
      // findChildViewById is generic, so its result is assigned without a cast here; a view of
      // another class registered under this ID would fail with ClassCastException at the
      // assignment rather than returning null.
      id = AppResourceIds.id.cpvBeauty;
      ColorPickerView cpvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (cpvBeauty == null) {
        break missingId;
      }

      id = AppResourceIds.id.cpvMicrodermabrasion;
      ColorPickerView cpvMicrodermabrasion = ViewBindings.findChildViewById(rootView, id);
      if (cpvMicrodermabrasion == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCancelBeauty;
      ImageView ivCancelBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelBeauty == null) {
        break missingId;
      }

      id = AppResourceIds.id.ivCompleteBeauty;
      ImageView ivCompleteBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteBeauty == null) {
        break missingId;
      }

      id = AppResourceIds.id.llBeauty;
      LinearLayout llBeauty = ViewBindings.findChildViewById(rootView, id);
      if (llBeauty == null) {
        break missingId;
      }

      id = AppResourceIds.id.llMicrodermabrasion;
      LinearLayout llMicrodermabrasion = ViewBindings.findChildViewById(rootView, id);
      if (llMicrodermabrasion == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvBeauty;
      TextView tvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (tvBeauty == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvBeautyHint;
      TextView tvBeautyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyHint == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvMicrodermabrasion;
      TextView tvMicrodermabrasion = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrodermabrasion == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned views; the root itself must be a
      // ConstraintLayout or this cast throws ClassCastException.
      return new FragmentEditImageBeautyBinding((ConstraintLayout) rootView, cpvBeauty,
          cpvMicrodermabrasion, ivCancelBeauty, ivCompleteBeauty, llBeauty, llMicrodermabrasion,
          tvBeauty, tvBeautyHint, tvMicrodermabrasion);
    }
    // For example, if the layout lacked tvBeautyHint, the first seven lookups succeed and the
    // break leaves id at AppResourceIds.id.tvBeautyHint. The message then ends with that
    // resource's full name, and tvMicrodermabrasion is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
