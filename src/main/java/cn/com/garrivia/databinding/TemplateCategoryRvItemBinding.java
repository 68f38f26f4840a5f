/*
 * Binds the template category list item layout: a ConstraintLayout root with a label TextView and
 * a selection-state View. inflate builds the tree and passes it to bind, which looks up both
 * children by id and wraps them together with the root.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class TemplateCategoryRvItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTemplate;

  @NonNull
  public final View vSelectedState;

  public TemplateCategoryRvItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTemplate, @NonNull View vSelectedState) {
    this.rootView = rootView;
    this.tvTemplate = tvTemplate;
    this.vSelectedState = vSelectedState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateCategoryRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateCategoryRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it separately when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.template_category_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateCategoryRvItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, tv_template first and then v_selected_state. When
    // either is absent, the break leaves id on the one that failed, so the message names it; the
    // second view is not searched for if the first is missing.
    missingId: {
      id = AppResources.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = AppResources.id.v_selected_state;
      View vSelectedState = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedState == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout root is another type.
      return new TemplateCategoryRvItemBinding((ConstraintLayout) rootView, tvTemplate,
          vSelectedState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
