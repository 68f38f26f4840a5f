/*
 * Inflates the textures_list_rv_item layout, or wraps one already inflated, and exposes its
 * ConstraintLayout root and the ImageViews ivDeleateExpression and ivTextures as final fields.
 * Both inflate overloads end in bind, which looks up each child id in turn and returns a binding
 * only when every lookup succeeds. A missing child ends in a NullPointerException naming the first
 * id not found, so no field of a returned binding is null.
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

import cn.com.garrivia.R;

public final class TexturesListRvItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeleateExpression;

  @NonNull
  public final ImageView ivTextures;

  public TexturesListRvItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeleateExpression, @NonNull ImageView ivTextures) {
    this.rootView = rootView;
    this.ivDeleateExpression = ivDeleateExpression;
    this.ivTextures = ivTextures;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TexturesListRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TexturesListRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout params; attaching is done by
    // the addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.textures_list_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TexturesListRvItemBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Reaching the return means both views were found; a break skips it and leaves id at the
    // lookup that failed.
    missingId: {
      id = R.id.iv_deleate_expression;
      ImageView ivDeleateExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleateExpression == null) {
        break missingId;
      }

      id = R.id.iv_textures;
      ImageView ivTextures = ViewBindings.findChildViewById(rootView, id);
      if (ivTextures == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type throws
      // ClassCastException here.
      return new TexturesListRvItemBinding((ConstraintLayout) rootView, ivDeleateExpression,
          ivTextures);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
