/*
 * Wraps the view_edit_image_sticker_item layout, whose root is a single ImageView. bind casts the
 * given view to ImageView and stores that one object as both rootView and img, so the two fields
 * are always the same view. The inflate overloads optionally add the root to parent before calling
 * bind.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.garrivia.R;

public final class ViewEditImageStickerItemBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView img;

  public ViewEditImageStickerItemBinding(@NonNull ImageView rootView, @NonNull ImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditImageStickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditImageStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_edit_image_sticker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditImageStickerItemBinding bind(@NonNull View rootView) {
    // A null rootView fails here with the parameter name as message, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup: the root itself is img, and a root that is not an ImageView throws
    // ClassCastException.
    ImageView img = (ImageView) rootView;

    return new ViewEditImageStickerItemBinding((ImageView) rootView, img);
  }
}
