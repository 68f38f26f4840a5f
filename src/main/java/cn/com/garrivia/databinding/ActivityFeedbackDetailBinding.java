/*
 * Wraps the feedback detail layout, which has a message list, an image strip, a text input and
 * submit controls, exposing each widget as a typed field. The inflate overloads build the view
 * tree and defer to bind. bind checks twelve child ids in a fixed order and constructs the binding
 * only if every one resolves. A missing view stops the checks at once and raises an error naming
 * that id. The root must be a ConstraintLayout for the final cast in bind to succeed.
 */
package cn.com.garrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ActivityFeedbackDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llInputPanel;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final RecyclerView rvSelectedImages;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only assigns fields; nothing here checks for null, so direct callers must supply views that
   * exist, as bind does.
   */
  public ActivityFeedbackDetailBinding(@NonNull ConstraintLayout root,
      @NonNull EditText etContent, @NonNull ImageView ivBack, @NonNull LinearLayout llInputPanel,
      @NonNull ConstraintLayout llPageHeader, @NonNull ProgressBar pbLoading,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvMessages,
      @NonNull RecyclerView rvSelectedImages, @NonNull TextView tvCount, @NonNull TextView tvEmpty,
      @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.root = root;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.llInputPanel = llInputPanel;
    this.llPageHeader = llPageHeader;
    this.pbLoading = pbLoading;
    this.refreshLayout = refreshLayout;
    this.rvMessages = rvMessages;
    this.rvSelectedImages = rvSelectedImages;
    this.tvCount = tvCount;
    this.tvEmpty = tvEmpty;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, giving the root no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; attaching happens in the
    // next step, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    // Leaving this labeled block early skips the return, and id then names the view that failed.
    missingId: {
      // Order matters for the error: if both et_content and tv_title are absent, the message names
      // et_content, since it is checked first.
      id = AppResources.id.et_content;
      // Each found view is cast to its declared type, so a view of a different class under this id
      // throws ClassCastException rather than the missing-view error.
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = AppResources.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.id.ll_input_panel;
      LinearLayout llInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (llInputPanel == null) {
        break missingId;
      }

      id = AppResources.id.ll_page_header;
      ConstraintLayout llPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (llPageHeader == null) {
        break missingId;
      }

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

      id = AppResources.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = AppResources.id.rv_selected_images;
      RecyclerView rvSelectedImages = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedImages == null) {
        break missingId;
      }

      id = AppResources.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = AppResources.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = AppResources.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = AppResources.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded.
      return new ActivityFeedbackDetailBinding((ConstraintLayout) rootView, etContent, ivBack,
          llInputPanel, llPageHeader, pbLoading, refreshLayout, rvMessages, rvSelectedImages,
          tvCount, tvEmpty, tvSubmit, tvTitle);
    }
    // Converts the failed id to its "package:type/entry" resource name for the message; an id the
    // resources do not know throws before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
