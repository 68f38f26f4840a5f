/*
 * Binds the ad container layout, whose root FrameLayout is also the ad slot. inflate creates the
 * tree and passes it to bind, so rootView and flAd hold the same view.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.AppResources;

public final class ViewAdBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAd;

  public ViewAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAd) {
    this.rootView = rootView;
    this.flAd = flAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached. When attachToParent is true the view is added to parent, which must then
    // be non-null.
    View root = inflater.inflate(AppResources.layout.view_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The ad slot is the root itself, so no id lookup happens, and a root that is not a
    // FrameLayout throws ClassCastException.
    FrameLayout flAd = (FrameLayout) rootView;

    return new ViewAdBinding((FrameLayout) rootView, flAd);
  }
}
