/*
 * Binds the views of the activity_main layout to typed fields, built either by inflate or by bind
 * on an existing tree. bind looks up four required ids in order, takes the root itself as
 * container, and throws with the name of the first id it cannot find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.garrivia.AppResources;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationBar bottomBar;

  @NonNull
  public final CardView cdMakeDiy;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivMakeExpression;

  @NonNull
  public final ViewPager2 viewPager2;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationBar bottomBar, @NonNull CardView cdMakeDiy,
      @NonNull ConstraintLayout container, @NonNull ImageView ivMakeExpression,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cdMakeDiy = cdMakeDiy;
    this.container = container;
    this.ivMakeExpression = ivMakeExpression;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens by hand next, which requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The first failed lookup leaves its id in id and jumps to the throw. If both cd_make_diy and
    // view_pager2 are missing, only cd_make_diy is reported.
    missingId: {
      id = AppResources.id.bottom_bar;
      BottomNavigationBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = AppResources.id.cd_make_diy;
      CardView cdMakeDiy = ViewBindings.findChildViewById(rootView, id);
      if (cdMakeDiy == null) {
        break missingId;
      }

      // container is the root view itself, so it is cast rather than looked up and no id is
      // recorded for it. If the root is not a ConstraintLayout, this throws ClassCastException
      // instead of the missing-view exception. The same view is also stored as rootView.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = AppResources.id.iv_make_expression;
      ImageView ivMakeExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivMakeExpression == null) {
        break missingId;
      }

      id = AppResources.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomBar, cdMakeDiy, container,
          ivMakeExpression, viewPager2);
    }
    // The thrown message carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
