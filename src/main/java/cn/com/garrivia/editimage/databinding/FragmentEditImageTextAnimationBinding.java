/*
 * Binds the fragment_edit_image_text_animation layout, whose ConstraintLayout root must contain a
 * RecyclerView with the id recyclerViewAnimations. inflate creates the tree and delegates to bind.
 * bind either returns a holder with both views or throws a NullPointerException naming the missing
 * id.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class FragmentEditImageTextAnimationBinding implements ViewBinding {
  /**
   * getRoot returns this view, and the caller places it, not the RecyclerView, in the hierarchy.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAnimations;

  public FragmentEditImageTextAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewAnimations) {
    this.rootView = rootView;
    this.recyclerViewAnimations = recyclerViewAnimations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageTextAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageTextAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.fragment_edit_image_text_animation, parent, false);
    if (attachToParent) {
      // The root is added to parent only when attachToParent is true, and parent must not be null
      // in that case. The binding is built afterwards either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageTextAnimationBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds that view's resource id.
    int id;
    missingId: {
      id = AppResourceIds.id.recyclerViewAnimations;
      RecyclerView recyclerViewAnimations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAnimations == null) {
        break missingId;
      }

      // This line is reached only when the lookup succeeded; the cast assumes the layout file's
      // top element is a ConstraintLayout.
      return new FragmentEditImageTextAnimationBinding((ConstraintLayout) rootView,
          recyclerViewAnimations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
