/*
 * Binds the item_sticker_text layout, keeping the ConstraintLayout root and a single TextView
 * found by id. inflate creates the view tree and bind returns the binding, or throws when the text
 * view is missing.
 */
package cn.com.garrivia.editimage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editimage.AppResourceIds;

public final class ItemStickerTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView stickerText;

  public ItemStickerTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stickerText) {
    this.rootView = rootView;
    this.stickerText = stickerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; with attachToParent true, the addView below attaches it and
    // needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.item_sticker_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.id.stickerText;
      TextView stickerText = ViewBindings.findChildViewById(rootView, id);
      if (stickerText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the child
      // lookup has already succeeded.
      return new ItemStickerTextBinding((ConstraintLayout) rootView, stickerText);
    }
    // Only a missing stickerText leads here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
