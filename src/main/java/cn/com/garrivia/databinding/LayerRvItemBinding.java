/*
 * Wraps an inflated layer_rv_item layout: a LinearLayout root and one ImageView found under
 * iv_layer_bitmap. inflate builds the tree and hands the root to bind, which returns the binding
 * or throws NullPointerException naming the ID if the image view is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class LayerRvItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLayerBitmap;

  public LayerRvItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLayerBitmap) {
    this.rootView = rootView;
    this.ivLayerBitmap = ivLayerBitmap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true the root is added to
    // it below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layer_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerRvItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only ID that can reach the throw below is iv_layer_bitmap.
    missingId: {
      id = R.id.iv_layer_bitmap;
      ImageView ivLayerBitmap = ViewBindings.findChildViewById(rootView, id);
      if (ivLayerBitmap == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after the
      // child lookup has already succeeded.
      return new LayerRvItemBinding((LinearLayout) rootView, ivLayerBitmap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
