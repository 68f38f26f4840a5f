/*
 * Binds a menu layout with a LinearLayout root holding a HorizontalScrollView, a
 * LinearLayoutCompat and a second LinearLayout, each exposed as a final field. Inflation through
 * either inflate overload ends in bind, which can also be handed a view inflated elsewhere. bind
 * checks the three children in a fixed order and throws on the first absent one, so no instance is
 * built with a null field.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class FragmentIndexMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView hsvMenuGroup;

  @NonNull
  public final LinearLayoutCompat llMenuGroup;

  @NonNull
  public final LinearLayout llMenuScrollHint;

  /**
   * Takes the already resolved views as they are; only bind checks that they exist.
   */
  public FragmentIndexMenuBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView hsvMenuGroup, @NonNull LinearLayoutCompat llMenuGroup,
      @NonNull LinearLayout llMenuScrollHint) {
    this.rootView = rootView;
    this.hsvMenuGroup = hsvMenuGroup;
    this.llMenuGroup = llMenuGroup;
    this.llMenuScrollHint = llMenuScrollHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the parent, when given, only supplies layout params.
    // Attaching is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.fragment_index_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexMenuBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id for the error message.
    int id;
    // Example: hsv_menu_group and ll_menu_group are found but ll_menu_scroll_hint is absent. id is
    // left at ll_menu_scroll_hint and the constructor is skipped.
    missingId: {
      id = AppResources.id.hsv_menu_group;
      HorizontalScrollView hsvMenuGroup = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenuGroup == null) {
        break missingId;
      }

      id = AppResources.id.ll_menu_group;
      LinearLayoutCompat llMenuGroup = ViewBindings.findChildViewById(rootView, id);
      if (llMenuGroup == null) {
        break missingId;
      }

      id = AppResources.id.ll_menu_scroll_hint;
      LinearLayout llMenuScrollHint = ViewBindings.findChildViewById(rootView, id);
      if (llMenuScrollHint == null) {
        break missingId;
      }

      return new FragmentIndexMenuBinding((LinearLayout) rootView, hsvMenuGroup, llMenuGroup,
          llMenuScrollHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
