/*
 * Binds category_rv_item, a CardView root holding an image and a label, into final fields. inflate
 * creates the tree from the layout and passes it to bind. bind checks for iv_expression and then
 * tv_expression_name. It returns the binding only when both exist, and otherwise throws with the
 * first missing name.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * The root is a CardView, so getRoot returns CardView and callers need no cast.
 */
public final class CategoryRvItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootCard;

  @NonNull
  public final ImageView ivExpression;

  @NonNull
  public final TextView tvExpressionName;

  public CategoryRvItemBinding(@NonNull CardView rootCard, @NonNull ImageView ivExpression,
      @NonNull TextView tvExpressionName) {
    this.rootCard = rootCard;
    this.ivExpression = ivExpression;
    this.tvExpressionName = tvExpressionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootCard;
  }

  @NonNull
  public static CategoryRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the card's layout params from the
    // parent while still returning the card itself; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.category_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryRvItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = AppResources.id.iv_expression;
      ImageView ivExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivExpression == null) {
        break missingId;
      }

      // Reached only when iv_expression exists; if both are absent, only iv_expression is
      // reported.
      id = AppResources.id.tv_expression_name;
      TextView tvExpressionName = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressionName == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new CategoryRvItemBinding((CardView) rootView, ivExpression, tvExpressionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
