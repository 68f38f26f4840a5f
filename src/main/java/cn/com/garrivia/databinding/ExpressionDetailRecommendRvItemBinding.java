/*
 * Holds the CardView root and the single ImageView of the expression_detail_recommend_rv_item
 * layout. inflate builds the layout and passes the root to bind, which looks up
 * ivExoressionRecommend and either returns a binding or throws naming the missing id.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class ExpressionDetailRecommendRvItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivExoressionRecommend;

  public ExpressionDetailRecommendRvItemBinding(@NonNull CardView rootView,
      @NonNull ImageView ivExoressionRecommend) {
    this.rootView = rootView;
    this.ivExoressionRecommend = ivExoressionRecommend;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressionDetailRecommendRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressionDetailRecommendRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. The add happens below only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.expression_detail_recommend_rv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressionDetailRecommendRvItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // A null lookup leaves id set to iv_exoression_recommend and skips the return, reaching the
      // throw.
      id = R.id.iv_exoression_recommend;
      ImageView ivExoressionRecommend = ViewBindings.findChildViewById(rootView, id);
      if (ivExoressionRecommend == null) {
        break missingId;
      }

      // The root is cast to CardView only after the child is found, so a root of another type
      // throws ClassCastException here.
      return new ExpressionDetailRecommendRvItemBinding((CardView) rootView,
          ivExoressionRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
