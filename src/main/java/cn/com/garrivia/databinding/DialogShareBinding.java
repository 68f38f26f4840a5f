/*
 * Gives typed access to the dialog_share layout: a root ConstraintLayout, three ImageViews and
 * three LinearLayoutCompat rows. inflate builds the hierarchy and calls bind. bind finds each
 * child by id and either returns a complete binding or throws, naming the first id it could not
 * find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

/**
 * The ImageView and LinearLayoutCompat fields pair up by name, but the class keeps no link between
 * them; each is found separately by its own id.
 */
public final class DialogShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSendQq;

  @NonNull
  public final ImageView ivSendWechat;

  @NonNull
  public final ImageView ivSystemShare;

  @NonNull
  public final LinearLayoutCompat llSendQq;

  @NonNull
  public final LinearLayoutCompat llSendWechat;

  @NonNull
  public final LinearLayoutCompat llSystemShare;

  /**
   * Three ImageViews followed by three LinearLayoutCompats are passed positionally, so mixing up
   * two arguments of the same type compiles but binds the wrong view.
   */
  public DialogShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSendQq,
      @NonNull ImageView ivSendWechat, @NonNull ImageView ivSystemShare,
      @NonNull LinearLayoutCompat llSendQq, @NonNull LinearLayoutCompat llSendWechat,
      @NonNull LinearLayoutCompat llSystemShare) {
    this.rootView = rootView;
    this.ivSendQq = ivSendQq;
    this.ivSendWechat = ivSendWechat;
    this.ivSystemShare = ivSystemShare;
    this.llSendQq = llSendQq;
    this.llSendWechat = llSendWechat;
    this.llSystemShare = llSystemShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view that is returned and bound is always
   * the layout root, not the parent.
   */
  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // All three ImageViews are looked up before any of the rows. With iv_system_share and
    // ll_system_share both missing, the exception names iv_system_share.
    missingId: {
      id = AppResources.id.iv_send_qq;
      ImageView ivSendQq = ViewBindings.findChildViewById(rootView, id);
      if (ivSendQq == null) {
        break missingId;
      }

      id = AppResources.id.iv_send_wechat;
      ImageView ivSendWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivSendWechat == null) {
        break missingId;
      }

      id = AppResources.id.iv_system_share;
      ImageView ivSystemShare = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemShare == null) {
        break missingId;
      }

      id = AppResources.id.ll_send_qq;
      LinearLayoutCompat llSendQq = ViewBindings.findChildViewById(rootView, id);
      if (llSendQq == null) {
        break missingId;
      }

      id = AppResources.id.ll_send_wechat;
      LinearLayoutCompat llSendWechat = ViewBindings.findChildViewById(rootView, id);
      if (llSendWechat == null) {
        break missingId;
      }

      id = AppResources.id.ll_system_share;
      LinearLayoutCompat llSystemShare = ViewBindings.findChildViewById(rootView, id);
      if (llSystemShare == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new DialogShareBinding((ConstraintLayout) rootView, ivSendQq, ivSendWechat,
          ivSystemShare, llSendQq, llSendWechat, llSystemShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
