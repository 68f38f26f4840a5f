/*
 * Binds the template category content list item layout, whose root is a FrameLayout holding one
 * ImageView. inflate builds the view tree and passes it to bind, which finds the image by id and
 * wraps it together with the root; callers then read getRoot and ivTemplateCategory.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class TemplateCategoryContentRvItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivTemplateCategory;

  public TemplateCategoryContentRvItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivTemplateCategory) {
    this.rootView = rootView;
    this.ivTemplateCategory = ivTemplateCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateCategoryContentRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateCategoryContentRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. The view is added
    // below when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(AppResources.layout.template_category_content_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateCategoryContentRvItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup, so the thrown
    // NullPointerException names the missing view's resource.
    missingId: {
      id = AppResources.id.iv_template_category;
      ImageView ivTemplateCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateCategory == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new TemplateCategoryContentRvItemBinding((FrameLayout) rootView, ivTemplateCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
