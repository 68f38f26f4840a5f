/*
 * Gives typed access to the child views of the activity_make_static_expression layout, whose root
 * is a ScrollView holding two Buttons and an ImageView. Both inflate overloads inflate the layout
 * and pass its root to bind. bind looks up each child by id and keeps the found views in final
 * fields of a new instance, or throws if a child is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class ActivityMakeStaticExpressionBinding implements ViewBinding {
  public final ScrollView rootView;

  @NonNull
  public final Button editImage;

  @NonNull
  public final ImageView img;

  @NonNull
  public final Button selectAblum;

  public ActivityMakeStaticExpressionBinding(@NonNull ScrollView rootView,
      @NonNull Button editImage, @NonNull ImageView img, @NonNull Button selectAblum) {
    this.rootView = rootView;
    this.editImage = editImage;
    this.img = img;
    this.selectAblum = selectAblum;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeStaticExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeStaticExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterwards. If
    // attachToParent is true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_make_static_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeStaticExpressionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.editImage;
      Button editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.selectAblum;
      Button selectAblum = ViewBindings.findChildViewById(rootView, id);
      if (selectAblum == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ScrollView, even
      // when all three children are found.
      return new ActivityMakeStaticExpressionBinding((ScrollView) rootView, editImage, img,
          selectAblum);
    }
    // getResourceName turns the failing numeric id into its resource name, so the message names
    // the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
