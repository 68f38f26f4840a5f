/*
 * Wraps the feedback submit layout, which has a text input, a selected-image list, a counter and
 * submit controls, exposing each widget as a typed field. The inflate overloads build the view
 * tree and hand it to bind. bind resolves ten child ids in a fixed order and creates the binding
 * only when each is found. Otherwise it throws, naming the first id that could not be resolved.
 * The root view must be a ConstraintLayout, since bind casts it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.AppResources;

public final class ActivityFeedbackSubmitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFeedbackList;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ConstraintLayout llPageHeader;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvSelectedImages;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores references and checks none; bind verifies each view exists before calling this.
   */
  public ActivityFeedbackSubmitBinding(@NonNull ConstraintLayout root,
      @NonNull EditText etContent, @NonNull ImageView ivBack, @NonNull ImageView ivFeedbackList,
      @NonNull LinearLayout llContent, @NonNull ConstraintLayout llPageHeader,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvSelectedImages,
      @NonNull TextView tvCount, @NonNull TextView tvSubmit, @NonNull TextView tvTitle) {
    this.root = root;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.ivFeedbackList = ivFeedbackList;
    this.llContent = llContent;
    this.llPageHeader = llPageHeader;
    this.pbLoading = pbLoading;
    this.rvSelectedImages = rvSelectedImages;
    this.tvCount = tvCount;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a container the root stays detached and receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps attachment in this method while still letting the parent shape
    // the root's layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.activity_feedback_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackSubmitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    // Any failed lookup breaks here with id left on the id that failed, so the error path can name
    // it.
    missingId: {
      // Lookups run in this order, so if et_content and tv_count are both missing, the message
      // names et_content.
      id = AppResources.id.et_content;
      // The found view is cast to the declared type, so a view of another class under this id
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

      id = AppResources.id.iv_feedback_list;
      ImageView ivFeedbackList = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackList == null) {
        break missingId;
      }

      id = AppResources.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      // Reached only once all ten child views are found; a root that is not a ConstraintLayout
      // fails this cast.
      return new ActivityFeedbackSubmitBinding((ConstraintLayout) rootView, etContent, ivBack,
          ivFeedbackList, llContent, llPageHeader, pbLoading, rvSelectedImages, tvCount, tvSubmit,
          tvTitle);
    }
    // Builds the message from the "package:type/entry" name of the failed id; an id absent from
    // the resources throws before this message is made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
