/*
 * Wraps an inflated item_frame_labeled layout in typed references to its LinearLayout root and six
 * child views. inflate builds the view tree, attaches it to a parent only when asked, and passes
 * the root to bind. bind looks up each child by resource ID in a fixed order. It then either
 * returns a binding whose fields never change, or throws naming the first ID it could not find.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.view.TransparentBackgroundView;

public final class ItemFrameLabeledBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView frameImage;

  @NonNull
  public final TextView frameLabel;

  /**
   * Not a child lookup: bind sets this to the root view itself, so itemRoot and rootView always
   * refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final TransparentBackgroundView tbvView;

  public ItemFrameLabeledBinding(@NonNull LinearLayout rootView, @NonNull View dividerLeft,
      @NonNull View dividerRight, @NonNull FrameLayout frameContainer,
      @NonNull ImageView frameImage, @NonNull TextView frameLabel,
      @NonNull LinearLayout itemRoot, @NonNull TransparentBackgroundView tbvView) {
    this.rootView = rootView;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.frameContainer = frameContainer;
    this.frameImage = frameImage;
    this.frameLabel = frameLabel;
    this.itemRoot = itemRoot;
    this.tbvView = tbvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrameLabeledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrameLabeledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params from it without
    // attaching; attaching is done by hand below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_frame_labeled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrameLabeledBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // so the code after the block can name it; lookups after the first failure are never tried.
    missingId: {
      id = R.id.divider_left;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.divider_right;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.frame_image;
      // findChildViewById is generic and casts to the assigned type, so a view under frame_image
      // that is not an ImageView throws ClassCastException here rather than returning null.
      ImageView frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = R.id.frame_label;
      TextView frameLabel = ViewBindings.findChildViewById(rootView, id);
      if (frameLabel == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, never the root itself, so the root
      // is taken by direct cast; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.tbv_view;
      TransparentBackgroundView tbvView = ViewBindings.findChildViewById(rootView, id);
      if (tbvView == null) {
        break missingId;
      }

      return new ItemFrameLabeledBinding((LinearLayout) rootView, dividerLeft, dividerRight,
          frameContainer, frameImage, frameLabel, itemRoot, tbvView);
    }
    // getResourceName gives the readable package:type/name form of the ID, so a missing
    // frame_label child is reported by that name, not as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
