/*
 * Wraps one inflated list-item layout and exposes its root, a card and two image views as typed
 * final fields. Both inflate overloads end in bind, which can also take a view inflated elsewhere.
 * bind looks the children up in a fixed order and throws on the first one absent, so any instance
 * it returns has every field set.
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

import cn.com.garrivia.AppResources;

public final class ExpressionListRvItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvExPression;

  @NonNull
  public final ImageView ivDeleteExpression;

  @NonNull
  public final ImageView ivSearchExpression;

  public ExpressionListRvItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvExPression, @NonNull ImageView ivDeleteExpression,
      @NonNull ImageView ivSearchExpression) {
    this.rootView = rootView;
    this.cvExPression = cvExPression;
    this.ivDeleteExpression = ivDeleteExpression;
    this.ivSearchExpression = ivSearchExpression;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressionListRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached, and the inflater has no parent to build the root's
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressionListRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root itself. Attaching is done by
    // hand afterwards, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(AppResources.layout.expression_list_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressionListRvItemBinding bind(@NonNull View rootView) {
    // On a missing view, id is left at that view's id for the error message.
    int id;
    // Example: the card is found but iv_delete_expression is absent. The break skips the last
    // lookup and the constructor, and the exception names iv_delete_expression.
    missingId: {
      id = AppResources.id.cv_ex_pression;
      CardView cvExPression = ViewBindings.findChildViewById(rootView, id);
      if (cvExPression == null) {
        break missingId;
      }

      id = AppResources.id.iv_delete_expression;
      ImageView ivDeleteExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteExpression == null) {
        break missingId;
      }

      id = AppResources.id.iv_search_expression;
      ImageView ivSearchExpression = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchExpression == null) {
        break missingId;
      }

      return new ExpressionListRvItemBinding((ConstraintLayout) rootView, cvExPression,
          ivDeleteExpression, ivSearchExpression);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
