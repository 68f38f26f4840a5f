/*
 * Wraps an inflated popup_layer_list_rv layout: a ConstraintLayout root and one RecyclerView found
 * under rv_layer_list. inflate builds the tree and passes the root to bind, which returns the
 * binding or throws NullPointerException naming the ID if the list is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class PopupLayerListRvBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLayerList;

  public PopupLayerListRvBinding(@NonNull ConstraintLayout rootView,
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
  public static PopupLayerListRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLayerListRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below only when
    // attachToParent is true, and a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.popup_layer_list_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLayerListRvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, rv_layer_list is the only ID the throw below can report; a view under it
      // that is not a RecyclerView throws ClassCastException instead.
      id = R.id.rv_layer_list;
      RecyclerView rvLayerList = ViewBindings.findChildViewById(rootView, id);
      if (rvLayerList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast fails after the lookup has
      // succeeded.
      return new PopupLayerListRvBinding((ConstraintLayout) rootView, rvLayerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
