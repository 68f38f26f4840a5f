/*
 * Binds the item_diy_gif_add layout, a ConstraintLayout root with one required ImageView, for use
 * as a single add item. inflate builds the view and passes it to bind, which throws a
 * NullPointerException naming iv_gif_add if that view is absent.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * diy gif 图片 添加项
 */
public final class ItemDiyGifAddBinding implements ViewBinding {
  public final ConstraintLayout itemDiyGifAddRoot;
  @NonNull
  public final ImageView ivGifAdd;

  public ItemDiyGifAddBinding(ConstraintLayout rootView, ImageView ivGifAdd) {
    this.itemDiyGifAddRoot = rootView;
    this.ivGifAdd = ivGifAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return itemDiyGifAddRoot;
  }

  @NonNull
  public static ItemDiyGifAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiyGifAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_diy_gif_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiyGifAddBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block: the single check throws directly, with the
    // missing id resolved to its resource name.
    int id = AppResources.id.iv_gif_add;
    ImageView ivGifAdd = ViewBindings.findChildViewById(rootView, id);
    if (ivGifAdd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a ConstraintLayout; any other root class throws
    // ClassCastException here.
    return new ItemDiyGifAddBinding((ConstraintLayout) rootView, ivGifAdd);
  }
}
