/*
 * Wraps the feedback list layout, exposing its back button, header, loading bar, refresh
 * container, list, empty-state text and title as typed fields. Each inflate overload builds the
 * view tree and calls bind. bind resolves seven child ids in a fixed order and returns a binding
 * only when all are present. Otherwise it throws with the name of the first missing id.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ActivityFeedbackListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain assignment with no checks; bind is the path that guarantees each reference is non-null.
   */
  public ActivityFeedbackListBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull ConstraintLayout llPageHeader, @NonNull ProgressBar pbLoading,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvList,
      @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.root = root;
    this.ivBack = ivBack;
    this.llPageHeader = llPageHeader;
    this.pbLoading = pbLoading;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFeedbackListBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout params only; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(AppResources.layout.activity_feedback_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    // A null lookup breaks out of this block with id still set to the failed id.
    missingId: {
      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

      // Worked case: if both pb_loading and tv_empty are absent, this check fails first, so the
      // error names pb_loading.
      id = AppResources.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = AppResources.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = AppResources.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = AppResources.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found views; the root cast fails if the layout root is
      // not a ConstraintLayout.
      return new ActivityFeedbackListBinding((ConstraintLayout) rootView, ivBack, llPageHeader,
          pbLoading, refreshLayout, rvList, tvEmpty, tvTitle);
    }
    // getResourceName yields a "package:type/entry" string for the message, such as one ending in
    // "id/pb_loading" in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
