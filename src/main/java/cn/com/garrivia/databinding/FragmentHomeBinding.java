/*
 * Binds the home layout: a ConstraintLayout root holding a LinearLayoutCompat, a TextView, a
 * TabPagerIndicator and a ViewPager, each kept in a final field. Callers inflate through either
 * inflate overload or pass an existing view to bind. bind resolves the four children in field
 * order and stops at the first absent one, so a returned instance never carries a null view.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.view.TabPagerIndicator;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat llHomeSearch;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final TabPagerIndicator vpIndicator;

  @NonNull
  public final ViewPager vpViewpager;

  /**
   * Does no lookups of its own; it only stores the references, which stay fixed for the binding's
   * life.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llHomeSearch, @NonNull TextView tvSearchHint,
      @NonNull TabPagerIndicator vpIndicator, @NonNull ViewPager vpViewpager) {
    this.rootView = rootView;
    this.llHomeSearch = llHomeSearch;
    this.tvSearchHint = tvSearchHint;
    this.vpIndicator = vpIndicator;
    this.vpViewpager = vpViewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the inflated root, not the parent. When
    // attachToParent is true, addView adds the root to a parent that must be non-null.
    View root = inflater.inflate(AppResources.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id for the error message.
    int id;
    // Example: with ll_home_search and tv_search_hint present but vp_indicator absent, id ends as
    // vp_indicator and vp_viewpager is not searched. The exception text names vp_indicator.
    missingId: {
      id = AppResources.id.ll_home_search;
      LinearLayoutCompat llHomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (llHomeSearch == null) {
        break missingId;
      }

      id = AppResources.id.tv_search_hint;
      TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }

      id = AppResources.id.vp_indicator;
      TabPagerIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      id = AppResources.id.vp_viewpager;
      ViewPager vpViewpager = ViewBindings.findChildViewById(rootView, id);
      if (vpViewpager == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, llHomeSearch, tvSearchHint,
          vpIndicator, vpViewpager);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
