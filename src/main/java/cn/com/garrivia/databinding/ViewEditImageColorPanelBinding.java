/*
 * Wraps the view_edit_image_color_panel layout, whose root is a single ImageView. bind casts the
 * given view to ImageView and stores the same object as both rootView and colorPanelView, so
 * changing one field's view changes the other. Both inflate overloads reach bind after the
 * optional addView to parent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class ViewEditImageColorPanelBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView colorPanelView;

  public ViewEditImageColorPanelBinding(@NonNull ImageView rootView,
      @NonNull ImageView colorPanelView) {
    this.rootView = rootView;
    this.colorPanelView = colorPanelView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditImageColorPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditImageColorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_edit_image_color_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditImageColorPanelBinding bind(@NonNull View rootView) {
    // Null is rejected here with the parameter name as message, before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as colorPanelView; a root that is not an ImageView throws
    // ClassCastException.
    ImageView colorPanelView = (ImageView) rootView;

    return new ViewEditImageColorPanelBinding((ImageView) rootView, colorPanelView);
  }
}
