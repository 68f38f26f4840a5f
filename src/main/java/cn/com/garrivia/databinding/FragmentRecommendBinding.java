/*
 * Binds the fragment_recommend layout: a ConstraintLayout root holding a HorizontalScrollView, a
 * LinearLayoutCompat, a SwipeRefreshLayout and a RecyclerView. inflate builds the tree and calls
 * bind, which finds the four children by id in that order and passes them with the root to the
 * constructor. A missing child stops bind with a NullPointerException naming its id. The fields
 * are final, so each binding stays tied to one inflated tree.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * hsvTagGroup and llTagGroup are found independently by id; bind does not check whether one
   * contains the other.
   */
  @NonNull
  public final HorizontalScrollView hsvTagGroup;

  @NonNull
  public final LinearLayoutCompat llTagGroup;

  /**
   * refreshLayout and rvList are also separate lookups, and bind sets up neither of them.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  public FragmentRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView hsvTagGroup, @NonNull LinearLayoutCompat llTagGroup,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.hsvTagGroup = hsvTagGroup;
    this.llTagGroup = llTagGroup;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than parent; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The order decides only which id is reported: if llTagGroup and rvList are both absent, the
    // break comes at the second lookup, so the message names llTagGroup.
    missingId: {
      id = R.id.hsvTagGroup;
      HorizontalScrollView hsvTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (hsvTagGroup == null) {
        break missingId;
      }

      id = R.id.llTagGroup;
      LinearLayoutCompat llTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (llTagGroup == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentRecommendBinding((ConstraintLayout) rootView, hsvTagGroup, llTagGroup,
          refreshLayout, rvList);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
