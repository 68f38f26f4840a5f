/*
 * Binds the edit-image bottom dialog layout, whose only exposed view is its ConstraintLayout root,
 * so bind has no child IDs to resolve.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class DialogEditImageBottomBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public DialogEditImageBottomBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditImageBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditImageBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout params here, and attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_image_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditImageBottomBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the one guard against a null
    // root before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogEditImageBottomBinding((ConstraintLayout) rootView);
  }
}
