/*
 * Binds the item_edit_image_layer layout: a LinearLayout root and one ImageView found under it by
 * id. inflate creates the view tree and bind either returns the binding or throws when the image
 * view is missing.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class ItemEditImageLayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLayerBitmap;

  public ItemEditImageLayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLayerBitmap) {
    this.rootView = rootView;
    this.ivLayerBitmap = ivLayerBitmap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditImageLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditImageLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without attaching; if attachToParent is true, the addView below does it
    // and needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.item_edit_image_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditImageLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.id.ivLayerBitmap;
      ImageView ivLayerBitmap = ViewBindings.findChildViewById(rootView, id);
      if (ivLayerBitmap == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new ItemEditImageLayerBinding((LinearLayout) rootView, ivLayerBitmap);
    }
    // Reached only when ivLayerBitmap was not found; the resource name of that id goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
