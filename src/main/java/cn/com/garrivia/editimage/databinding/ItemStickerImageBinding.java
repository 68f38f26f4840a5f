/*
 * Binds the item_sticker_image layout: a ConstraintLayout root with a delete icon and a sticker
 * image, both found by id. inflate builds the views and passes the root to bind. bind looks up the
 * two children in order and returns the binding, or throws naming the first child that is missing.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class ItemStickerImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteSticker;

  @NonNull
  public final ImageView stickerImage;

  public ItemStickerImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteSticker, @NonNull ImageView stickerImage) {
    this.rootView = rootView;
    this.deleteSticker = deleteSticker;
    this.stickerImage = stickerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; passing the parent here only affects the root's
    // layout parameters.
    View root = inflater.inflate(AppResourceIds.layout.item_sticker_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // deleteSticker is checked first, so if both views are missing the error names
      // deleteSticker.
      id = AppResourceIds.id.deleteSticker;
      ImageView deleteSticker = ViewBindings.findChildViewById(rootView, id);
      if (deleteSticker == null) {
        break missingId;
      }

      id = AppResourceIds.id.stickerImage;
      ImageView stickerImage = ViewBindings.findChildViewById(rootView, id);
      if (stickerImage == null) {
        break missingId;
      }

      // Built only after both lookups returned non-null; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new ItemStickerImageBinding((ConstraintLayout) rootView, deleteSticker, stickerImage);
    }
    // id still holds the value of the lookup that failed, and its resource name becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
