/*
 * Wraps the view_divider_vertical layout and holds only its root view. The inflate overloads
 * inflate without attaching, call addView on parent when attachToParent is true, then hand the
 * root to bind. bind does no child lookup and rejects only a null view before constructing the
 * binding.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class ViewDividerVerticalBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ViewDividerVerticalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDividerVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDividerVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_divider_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDividerVerticalBinding bind(@NonNull View rootView) {
    // Fails fast on null with the parameter name as message, so a binding never stores a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewDividerVerticalBinding(rootView);
  }
}
