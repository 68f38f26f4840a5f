/*
 * Binds the outer text-editing layout, a ConstraintLayout holding a FrameLayout and two
 * ImageViews, to one object with a field for each view. inflate inflates the layout and passes the
 * root to bind. bind finds the three children by id, fails with a NullPointerException naming the
 * first missing one, and otherwise builds the instance.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class FragmentEditImageTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTextAll;

  @NonNull
  public final ImageView ivCancleText;

  @NonNull
  public final ImageView ivCompleteText;

  public FragmentEditImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTextAll, @NonNull ImageView ivCancleText,
      @NonNull ImageView ivCompleteText) {
    this.rootView = rootView;
    this.flTextAll = flTextAll;
    this.ivCancleText = ivCancleText;
    this.ivCompleteText = ivCompleteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the view is added with addView after inflation, and a null
    // parent in that case throws before bind is reached.
    View root = inflater.inflate(R.layout.fragment_edit_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent the error reports fl_text_all
      // before iv_cancle_text and iv_complete_text.
      id = R.id.fl_text_all;
      FrameLayout flTextAll = ViewBindings.findChildViewById(rootView, id);
      if (flTextAll == null) {
        break missingId;
      }

      id = R.id.iv_cancle_text;
      ImageView ivCancleText = ViewBindings.findChildViewById(rootView, id);
      if (ivCancleText == null) {
        break missingId;
      }

      id = R.id.iv_complete_text;
      ImageView ivCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteText == null) {
        break missingId;
      }

      // All three children exist at this point, so the root cast is the only step left that can
      // fail.
      return new FragmentEditImageTextBinding((ConstraintLayout) rootView, flTextAll, ivCancleText,
          ivCompleteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
