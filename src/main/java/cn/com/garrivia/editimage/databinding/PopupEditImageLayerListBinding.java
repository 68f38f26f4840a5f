/*
 * Binds the popup_edit_image_layer_list layout: a ConstraintLayout root and the RecyclerView under
 * it that is found by id. inflate builds the view tree and bind returns the binding, or throws if
 * the list view is missing.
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

public final class PopupEditImageLayerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLayerList;

  public PopupEditImageLayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvLayerList) {
    this.rootView = rootView;
    this.rvLayerList = rvLayerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditImageLayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEditImageLayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens only through the addView below, which
    // requires parent to be non-null.
    View root = inflater.inflate(AppResourceIds.layout.popup_edit_image_layer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEditImageLayerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.id.rvLayerList;
      // A null result leads to the exception below, while a view with this id that is not a
      // RecyclerView throws ClassCastException at this assignment.
      RecyclerView rvLayerList = ViewBindings.findChildViewById(rootView, id);
      if (rvLayerList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PopupEditImageLayerListBinding((ConstraintLayout) rootView, rvLayerList);
    }
    // Only a missing rvLayerList reaches this point, so the message names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
