/*
 * Wraps the poster-editing layout in one object with typed, final references to its root
 * ConstraintLayout and four child views: two image views, a TabPagerIndicator and a ViewPager.
 * Either inflate overload passes the newly inflated root to bind. bind looks up each child by id
 * and hands them all to the constructor, and callers that already hold an inflated view can call
 * bind directly. A lookup that returns null stops binding with a NullPointerException naming that
 * id, so an instance from bind has every field set.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.TabPagerIndicator;

public final class FragmentEditImagePosterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCanclePoster;

  @NonNull
  public final ImageView ivCompletePoster;

  @NonNull
  public final TabPagerIndicator posterVpIndicator;

  @NonNull
  public final ViewPager posterVpViewpager;

  public FragmentEditImagePosterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCanclePoster, @NonNull ImageView ivCompletePoster,
      @NonNull TabPagerIndicator posterVpIndicator, @NonNull ViewPager posterVpViewpager) {
    this.rootView = rootView;
    this.ivCanclePoster = ivCanclePoster;
    this.ivCompletePoster = ivCompletePoster;
    this.posterVpIndicator = posterVpIndicator;
    this.posterVpViewpager = posterVpViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImagePosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImagePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only supplies layout params. Attaching is
    // done by hand below so that bind always receives the layout's own root rather than the
    // parent, which the inflater would return on attach. When attachToParent is true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_image_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImagePosterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cancle_poster;
      ImageView ivCanclePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivCanclePoster == null) {
        break missingId;
      }

      id = R.id.iv_complete_poster;
      ImageView ivCompletePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivCompletePoster == null) {
        break missingId;
      }

      id = R.id.poster_vp_indicator;
      TabPagerIndicator posterVpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (posterVpIndicator == null) {
        break missingId;
      }

      id = R.id.poster_vp_viewpager;
      ViewPager posterVpViewpager = ViewBindings.findChildViewById(rootView, id);
      if (posterVpViewpager == null) {
        break missingId;
      }

      return new FragmentEditImagePosterBinding((ConstraintLayout) rootView, ivCanclePoster,
          ivCompletePoster, posterVpIndicator, posterVpViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
