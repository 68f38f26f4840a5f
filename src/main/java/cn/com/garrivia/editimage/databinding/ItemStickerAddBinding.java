/*
 * Binds the item_sticker_add layout, keeping its root ConstraintLayout and one TextView found by
 * id. inflate creates the view tree and bind returns the binding or throws if the text view is
 * absent.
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

public final class ItemStickerAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView importSticker;

  public ItemStickerAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView importSticker) {
    this.rootView = rootView;
    this.importSticker = importSticker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; a true attachToParent adds it below and
    // requires a non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.item_sticker_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.id.importSticker;
      TextView importSticker = ViewBindings.findChildViewById(rootView, id);
      if (importSticker == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ItemStickerAddBinding((ConstraintLayout) rootView, importSticker);
    }
    // Reached only when importSticker was not found under the root; its resource name is put into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
