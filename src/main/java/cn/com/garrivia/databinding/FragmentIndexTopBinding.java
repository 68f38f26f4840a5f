/*
 * Binds the fragment_index_top layout, whose root is a HorizontalScrollView, to three LinearLayout
 * children found by id. inflate builds the tree and calls bind, which checks btn_ablum, btn_camera
 * and btn_diy in that order and throws NullPointerException naming the first one absent. The tools
 * field is not looked up; bind fills it with the root itself, so a binding from bind has tools and
 * rootView pointing to one object.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class FragmentIndexTopBinding implements ViewBinding {
  @NonNull
  public final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout btnAblum;

  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final LinearLayout btnDiy;

  /**
   * When built by bind, this is the same object as rootView, assigned by casting the root rather
   * than by an id search.
   */
  @NonNull
  public final HorizontalScrollView tools;

  public FragmentIndexTopBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout btnAblum, @NonNull LinearLayout btnCamera,
      @NonNull LinearLayout btnDiy, @NonNull HorizontalScrollView tools) {
    this.rootView = rootView;
    this.btnAblum = btnAblum;
    this.btnCamera = btnCamera;
    this.btnDiy = btnDiy;
    this.tools = tools;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, not parent; when attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_index_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_ablum;
      LinearLayout btnAblum = ViewBindings.findChildViewById(rootView, id);
      if (btnAblum == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_diy;
      LinearLayout btnDiy = ViewBindings.findChildViewById(rootView, id);
      if (btnDiy == null) {
        break missingId;
      }

      // This step searches nothing, so it cannot take the missing-id path; a root of another type
      // throws ClassCastException here instead.
      HorizontalScrollView tools = (HorizontalScrollView) rootView;

      return new FragmentIndexTopBinding((HorizontalScrollView) rootView, btnAblum, btnCamera,
          btnDiy, tools);
    }
    // id can only be one of the three button ids here, because the tools step never sets it.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
