/*
 * Gives typed access to the views of the popup_sticker_menu layout, whose root is a LinearLayout.
 * The inflate overloads inflate that layout and pass the root to bind. bind resolves nine child
 * views (three ImageViews, three LinearLayouts and three TextViews) and stores them in final
 * fields of a new instance. The first id that cannot be found stops the lookup and is reported in
 * a NullPointerException.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class PopupStickerMenuBinding implements ViewBinding {
  /**
   * The root view returned by getRoot; the nine child fields below are all descendants found under
   * it by bind.
   */
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMoveDown;

  @NonNull
  public final ImageView ivStickerMenuSticker;

  @NonNull
  public final ImageView ivStickerMoveUp;

  @NonNull
  public final LinearLayout llMirrorSticker;

  @NonNull
  public final LinearLayout llMoveDown;

  @NonNull
  public final LinearLayout llMoveUp;

  @NonNull
  public final TextView tvMirror;

  @NonNull
  public final TextView tvMoveDown;

  @NonNull
  public final TextView tvStickerMoveUp;

  public PopupStickerMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMoveDown,
      @NonNull ImageView ivStickerMenuSticker, @NonNull ImageView ivStickerMoveUp,
      @NonNull LinearLayout llMirrorSticker, @NonNull LinearLayout llMoveDown,
      @NonNull LinearLayout llMoveUp, @NonNull TextView tvMirror, @NonNull TextView tvMoveDown,
      @NonNull TextView tvStickerMoveUp) {
    this.rootView = rootView;
    this.ivMoveDown = ivMoveDown;
    this.ivStickerMenuSticker = ivStickerMenuSticker;
    this.ivStickerMoveUp = ivStickerMoveUp;
    this.llMirrorSticker = llMirrorSticker;
    this.llMoveDown = llMoveDown;
    this.llMoveUp = llMoveUp;
    this.tvMirror = tvMirror;
    this.tvMoveDown = tvMoveDown;
    this.tvStickerMoveUp = tvStickerMoveUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStickerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build LayoutParams from, so the layout_
    // attributes on the root element are not applied until the caller adds the view to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStickerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false always returns the layout's own root rather than the
    // parent, which is what bind expects. The view is then added to parent manually when
    // requested.
    View root = inflater.inflate(R.layout.popup_sticker_menu, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStickerMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in the order the fields are declared, and id always holds the id being checked.
    // For example, if both tv_mirror and tv_move_down are absent, the loop stops at tv_mirror and
    // the message names only that id.
    missingId: {
      id = R.id.iv_move_down;
      ImageView ivMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveDown == null) {
        break missingId;
      }

      id = R.id.iv_sticker_menu_sticker;
      ImageView ivStickerMenuSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMenuSticker == null) {
        break missingId;
      }

      id = R.id.iv_sticker_move_up;
      ImageView ivStickerMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (ivStickerMoveUp == null) {
        break missingId;
      }

      id = R.id.ll_mirror_sticker;
      LinearLayout llMirrorSticker = ViewBindings.findChildViewById(rootView, id);
      if (llMirrorSticker == null) {
        break missingId;
      }

      id = R.id.ll_move_down;
      LinearLayout llMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (llMoveDown == null) {
        break missingId;
      }

      id = R.id.ll_move_up;
      LinearLayout llMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (llMoveUp == null) {
        break missingId;
      }

      id = R.id.tv_mirror;
      TextView tvMirror = ViewBindings.findChildViewById(rootView, id);
      if (tvMirror == null) {
        break missingId;
      }

      id = R.id.tv_move_down;
      TextView tvMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveDown == null) {
        break missingId;
      }

      id = R.id.tv_sticker_move_up;
      TextView tvStickerMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (tvStickerMoveUp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is a different view type throws
      // ClassCastException here after all nine children were found.
      return new PopupStickerMenuBinding((LinearLayout) rootView, ivMoveDown, ivStickerMenuSticker,
          ivStickerMoveUp, llMirrorSticker, llMoveDown, llMoveUp, tvMirror, tvMoveDown,
          tvStickerMoveUp);
    }
    // The id left over from the failed lookup is converted to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
