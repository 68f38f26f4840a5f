/*
 * Holds the ConstraintLayout root and nine descendants of fragment_edit_image_beauty: two
 * ColorPickerViews, two ImageViews, two LinearLayouts and three TextViews. inflate builds the
 * layout and passes its root to bind; bind can also be called on a view built elsewhere. bind
 * looks up the nine ids in a fixed order, stops at the first one not found and throws naming it. A
 * returned binding therefore has every field set, and each field is final and assigned once in the
 * constructor.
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

public final class FragmentEditImageBeautyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ColorPickerView cpvBeauty;

  @NonNull
  public final ColorPickerView cpvMicrodermabrasion;

  @NonNull
  public final ImageView ivCancleBeauty;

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
   * Performs no null or type checks. cpvBeauty and cpvMicrodermabrasion share a type, as do
   * several other pairs, so argument order must follow the field order or views are swapped
   * without a compile error.
   */
  public FragmentEditImageBeautyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPickerView cpvBeauty, @NonNull ColorPickerView cpvMicrodermabrasion,
      @NonNull ImageView ivCancleBeauty, @NonNull ImageView ivCompleteBeauty,
      @NonNull LinearLayout llBeauty, @NonNull LinearLayout llMicrodermabrasion,
      @NonNull TextView tvBeauty, @NonNull TextView tvBeautyHint,
      @NonNull TextView tvMicrodermabrasion) {
    this.rootView = rootView;
    this.cpvBeauty = cpvBeauty;
    this.cpvMicrodermabrasion = cpvMicrodermabrasion;
    this.ivCancleBeauty = ivCancleBeauty;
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
    // Delegates with a null parent, so the root is not attached and gets no LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching LayoutParams. attachToParent true
    // requires a non-null parent, and root stays attached if bind then throws.
    View root = inflater.inflate(R.layout.fragment_edit_image_beauty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageBeautyBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The two ColorPickerView lookups come first. A view of another class under either id throws
      // ClassCastException at assignment rather than breaking out.
      id = R.id.cpv_beauty;
      ColorPickerView cpvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (cpvBeauty == null) {
        break missingId;
      }

      id = R.id.cpv_microdermabrasion;
      ColorPickerView cpvMicrodermabrasion = ViewBindings.findChildViewById(rootView, id);
      if (cpvMicrodermabrasion == null) {
        break missingId;
      }

      id = R.id.iv_cancle_beauty;
      ImageView ivCancleBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ivCancleBeauty == null) {
        break missingId;
      }

      id = R.id.iv_complete_beauty;
      ImageView ivCompleteBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteBeauty == null) {
        break missingId;
      }

      // If ll_beauty and tv_beauty are both absent, the error names ll_beauty, since it is checked
      // first.
      id = R.id.ll_beauty;
      LinearLayout llBeauty = ViewBindings.findChildViewById(rootView, id);
      if (llBeauty == null) {
        break missingId;
      }

      id = R.id.ll_microdermabrasion;
      LinearLayout llMicrodermabrasion = ViewBindings.findChildViewById(rootView, id);
      if (llMicrodermabrasion == null) {
        break missingId;
      }

      id = R.id.tv_beauty;
      TextView tvBeauty = ViewBindings.findChildViewById(rootView, id);
      if (tvBeauty == null) {
        break missingId;
      }

      id = R.id.tv_beauty_hint;
      TextView tvBeautyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyHint == null) {
        break missingId;
      }

      id = R.id.tv_microdermabrasion;
      TextView tvMicrodermabrasion = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrodermabrasion == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast of rootView to ConstraintLayout
      // happens last.
      return new FragmentEditImageBeautyBinding((ConstraintLayout) rootView, cpvBeauty,
          cpvMicrodermabrasion, ivCancleBeauty, ivCompleteBeauty, llBeauty, llMicrodermabrasion,
          tvBeauty, tvBeautyHint, tvMicrodermabrasion);
    }
    // The int id still held from the failing lookup is turned into a full name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
