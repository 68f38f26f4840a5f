/*
 * Holds typed references to the views of the activity_frame_select layout: a LinearLayout root
 * with two ImageViews, three TextViews and a RecyclerView beneath it. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up each child by ID and builds the
 * binding only when all six are found; otherwise it throws NullPointerException naming the first
 * missing ID. Callers reach the views through the public final fields and getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.R;

public final class ActivityFrameSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView btnAddFrame;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvFrames;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvTitle;

  public ActivityFrameSelectBinding(@NonNull LinearLayout root, @NonNull ImageView btnAddFrame,
      @NonNull TextView btnComplete, @NonNull ImageView ivBack, @NonNull RecyclerView rvFrames,
      @NonNull TextView tvSelectedCount, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnAddFrame = btnAddFrame;
    this.btnComplete = btnComplete;
    this.ivBack = ivBack;
    this.rvFrames = rvFrames;
    this.tvSelectedCount = tvSelectedCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFrameSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent. When a parent is given it still supplies layout params for that root. This
    // means attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_frame_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFrameSelectBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_add_frame;
      // findChildViewById searches the subtree of each child of rootView but not rootView itself.
      // It returns null when rootView is not a ViewGroup, so such a root fails at this first
      // check.
      ImageView btnAddFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFrame == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_frames;
      RecyclerView rvFrames = ViewBindings.findChildViewById(rootView, id);
      if (rvFrames == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of another type that still holds all six children passes every lookup above and
      // then fails here with ClassCastException.
      return new ActivityFrameSelectBinding((LinearLayout) rootView, btnAddFrame, btnComplete,
          ivBack, rvFrames, tvSelectedCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, in the check order above. The message carries the
    // full resource name, such as "cn.com.garrivia:id/tv_title", rather than the raw int.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
