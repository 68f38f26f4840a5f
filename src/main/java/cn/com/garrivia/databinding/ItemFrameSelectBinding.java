/*
 * Wraps an inflated item_frame_select layout: a FrameLayout root holding an image view, an overlay
 * view and a text view, each found by ID. inflate builds the tree and hands it to bind. bind
 * checks the three children in order and either returns the binding or throws NullPointerException
 * naming the first missing ID.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class ItemFrameSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView tvNumber;

  public ItemFrameSelectBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFrame,
      @NonNull View overlay, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.ivFrame = ivFrame;
    this.overlay = overlay;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added by hand below when
    // attachToParent is true, so a null parent in that case fails on addView.
    View root = inflater.inflate(R.layout.item_frame_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameSelectBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so a break leaves it on the missing child;
    // for example, with iv_frame present but overlay absent, the message names overlay and
    // tv_number is never checked.
    missingId: {
      id = R.id.iv_frame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout, otherwise
      // ClassCastException is thrown even when all three children were found.
      return new ItemFrameSelectBinding((FrameLayout) rootView, ivFrame, overlay, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
