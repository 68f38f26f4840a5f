/*
 * Binds a layout whose root is a LinearLayout rather than a ConstraintLayout, holding a
 * FrameLayout, a HorizontalScrollView and a LinearLayoutCompat. Both inflate overloads funnel into
 * bind, which finds the three children in order and constructs the binding only once all are
 * present. The first absent child raises NullPointerException with that child's resource name.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class FragmentIndexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentShowcase;

  @NonNull
  public final HorizontalScrollView hsvTagGroup;

  @NonNull
  public final LinearLayoutCompat llTagGroup;

  public FragmentIndexBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentShowcase, @NonNull HorizontalScrollView hsvTagGroup,
      @NonNull LinearLayoutCompat llTagGroup) {
    this.rootView = rootView;
    this.fragmentShowcase = fragmentShowcase;
    this.hsvTagGroup = hsvTagGroup;
    this.llTagGroup = llTagGroup;
  }

  /**
   * Declared as LinearLayout to match the root type bind casts to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id for the error message.
    int id;
    // Example: if fragment_showcase is missing, the break fires before hsv_tag_group is assigned
    // to id, so the message names fragment_showcase.
    missingId: {
      id = AppResources.id.fragment_showcase;
      FrameLayout fragmentShowcase = ViewBindings.findChildViewById(rootView, id);
      if (fragmentShowcase == null) {
        break missingId;
      }

      id = AppResources.id.hsv_tag_group;
      HorizontalScrollView hsvTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (hsvTagGroup == null) {
        break missingId;
      }

      id = AppResources.id.ll_tag_group;
      LinearLayoutCompat llTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (llTagGroup == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a layout whose root is another type throws
      // ClassCastException here.
      return new FragmentIndexBinding((LinearLayout) rootView, fragmentShowcase, hsvTagGroup,
          llTagGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
