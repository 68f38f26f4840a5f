/*
 * Binds the item_edit_image_text_animation layout, whose MaterialCardView root is kept both as
 * rootView and as cardAnimation, along with a selection image and a preview text view. inflate
 * builds the views and calls bind, which casts the root first, then looks up the two children in
 * order. It returns the binding or throws for the first child it cannot find.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

import com.google.android.material.card.MaterialCardView;

public final class ItemEditImageTextAnimationBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardAnimation;

  @NonNull
  public final ImageView ivAnimationSelected;

  @NonNull
  public final TextView tvAnimationPreview;

  public ItemEditImageTextAnimationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardAnimation, @NonNull ImageView ivAnimationSelected,
      @NonNull TextView tvAnimationPreview) {
    this.rootView = rootView;
    this.cardAnimation = cardAnimation;
    this.ivAnimationSelected = ivAnimationSelected;
    this.tvAnimationPreview = tvAnimationPreview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditImageTextAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither given container layout parameters nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditImageTextAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps the return value
    // the item root itself, not the parent.
    View root = inflater.inflate(AppResourceIds.layout.item_edit_image_text_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditImageTextAnimationBinding bind(@NonNull View rootView) {
    // The root card view is also exposed as cardAnimation.
    @NonNull MaterialCardView cardAnimation = (MaterialCardView) rootView;

    // Updated before each lookup so that, after a break, it holds the id that was not found.
    int id;
    missingId: {
      id = AppResourceIds.id.ivAnimationSelected;
      ImageView ivAnimationSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimationSelected == null) {
        break missingId;
      }

      id = AppResourceIds.id.tvAnimationPreview;
      TextView tvAnimationPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvAnimationPreview == null) {
        break missingId;
      }

      // Both card fields receive the same root object, so changes made through either one affect
      // the same view.
      return new ItemEditImageTextAnimationBinding((MaterialCardView) rootView, cardAnimation,
          ivAnimationSelected, tvAnimationPreview);
    }
    // With ivAnimationSelected present and tvAnimationPreview absent, id is the tvAnimationPreview
    // id here, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
