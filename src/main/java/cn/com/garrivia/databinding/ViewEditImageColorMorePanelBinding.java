/*
 * Wraps the view_edit_image_color_more_panel layout, whose root is a single TextView. bind casts
 * the given view to TextView and stores that one object in both rootView and colorPanelMore, so
 * the two fields always refer to the same view. Inflation runs through bind after the optional
 * addView to parent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class ViewEditImageColorMorePanelBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView colorPanelMore;

  public ViewEditImageColorMorePanelBinding(@NonNull TextView rootView,
      @NonNull TextView colorPanelMore) {
    this.rootView = rootView;
    this.colorPanelMore = colorPanelMore;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditImageColorMorePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditImageColorMorePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_edit_image_color_more_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditImageColorMorePanelBinding bind(@NonNull View rootView) {
    // Null is rejected before the casts, with the parameter name as the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: the root itself is colorPanelMore, and a root that is not a
    // TextView throws ClassCastException.
    TextView colorPanelMore = (TextView) rootView;

    return new ViewEditImageColorMorePanelBinding((TextView) rootView, colorPanelMore);
  }
}
